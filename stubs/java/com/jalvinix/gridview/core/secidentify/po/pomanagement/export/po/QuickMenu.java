// Stand-in for the platform's saved quick menu of a user (table gv_core_shortcutmenu).
package com.jalvinix.gridview.core.secidentify.po.pomanagement.export.po;

public class QuickMenu {
	private String id;
	private String menuId;
	private String userId;
	private int order;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}
