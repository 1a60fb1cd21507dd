// Stand-in for the platform's quick menu joined with its menu row.
package com.jalvinix.gridview.core.secidentify.po.pomanagement.export.po;

public class QuickMenuVo {
	private String id;
	private int orderNum;
	private String userId;
	private String menuId;
	private String menuName;
	private String menuParent;
	private String actionDest;
	private String shortCutSize;
	private int isShortCut;
	private int isDefaultShortCut;
	private String shortCutIcon;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getMenuParent() {
		return menuParent;
	}

	public void setMenuParent(String menuParent) {
		this.menuParent = menuParent;
	}

	public String getActionDest() {
		return actionDest;
	}

	public void setActionDest(String actionDest) {
		this.actionDest = actionDest;
	}

	public String getShortCutSize() {
		return shortCutSize;
	}

	public void setShortCutSize(String shortCutSize) {
		this.shortCutSize = shortCutSize;
	}

	public int getIsShortCut() {
		return isShortCut;
	}

	public void setIsShortCut(int isShortCut) {
		this.isShortCut = isShortCut;
	}

	public int getIsDefaultShortCut() {
		return isDefaultShortCut;
	}

	public void setIsDefaultShortCut(int isDefaultShortCut) {
		this.isDefaultShortCut = isDefaultShortCut;
	}

	public String getShortCutIcon() {
		return shortCutIcon;
	}

	public void setShortCutIcon(String shortCutIcon) {
		this.shortCutIcon = shortCutIcon;
	}
}
