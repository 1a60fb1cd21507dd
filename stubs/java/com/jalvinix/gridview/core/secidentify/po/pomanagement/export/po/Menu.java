// Stand-in for the platform's menu (table gv_seci_menu).
package com.jalvinix.gridview.core.secidentify.po.pomanagement.export.po;

public class Menu {
	private String menuId;
	private String menuName;
	private Integer menuNo;
	private String menuType;
	private String menuParent;
	private String actionDest;
	private String iconCls;
	private String actionType;
	private String defaultPage;
	private boolean shortcut;
	private boolean isDefaultShortCut;
	private String shortcutSize;
	private String shortcutIcon;
	private Integer status;
	private String bundleSymbolicName;
	private java.util.Set<Role> roleSet;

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

	public Integer getMenuNo() {
		return menuNo;
	}

	public void setMenuNo(Integer menuNo) {
		this.menuNo = menuNo;
	}

	public String getMenuType() {
		return menuType;
	}

	public void setMenuType(String menuType) {
		this.menuType = menuType;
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

	public String getIconCls() {
		return iconCls;
	}

	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getDefaultPage() {
		return defaultPage;
	}

	public void setDefaultPage(String defaultPage) {
		this.defaultPage = defaultPage;
	}

	public boolean getShortcut() {
		return shortcut;
	}

	public void setShortcut(boolean shortcut) {
		this.shortcut = shortcut;
	}

	public boolean getIsDefaultShortCut() {
		return isDefaultShortCut;
	}

	public void setIsDefaultShortCut(boolean isDefaultShortCut) {
		this.isDefaultShortCut = isDefaultShortCut;
	}

	public String getShortcutSize() {
		return shortcutSize;
	}

	public void setShortcutSize(String shortcutSize) {
		this.shortcutSize = shortcutSize;
	}

	public String getShortcutIcon() {
		return shortcutIcon;
	}

	public void setShortcutIcon(String shortcutIcon) {
		this.shortcutIcon = shortcutIcon;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getBundleSymbolicName() {
		return bundleSymbolicName;
	}

	public void setBundleSymbolicName(String bundleSymbolicName) {
		this.bundleSymbolicName = bundleSymbolicName;
	}

	public java.util.Set<Role> getRoleSet() {
		return roleSet;
	}

	public void setRoleSet(java.util.Set<Role> roleSet) {
		this.roleSet = roleSet;
	}
}
