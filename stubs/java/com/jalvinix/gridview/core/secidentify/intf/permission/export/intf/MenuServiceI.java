// Stand-in for the platform's menu store (tables gv_seci_menu and gv_seci_rolemenu).
package com.jalvinix.gridview.core.secidentify.intf.permission.export.intf;

import com.jalvinix.gridview.core.secidentify.po.pomanagement.export.po.Menu;

import java.util.List;
import java.util.Set;

public interface MenuServiceI {

	boolean isMenusExist(String bundleSymbolicName);

	List<Menu> getMenuListBySymbolicName(String bundleSymbolicName);

	void updateMenuStatus(String bundleSymbolicName, int status);

	void updateMenuStatusById(String menuId, int status);

	void deleteMenusByBundleSymbolic(String bundleSymbolicName);

	/** Deletes the menus of every bundle not in {@code quotedNames}, e.g. {@code 'a','b'}. */
	void deleteMenusNotExistsedByBundleSymbolic(String quotedNames);

	Set<Menu> getMenuListByRoleId(String roleId);

	Menu getMenuById(String menuId);

	void addMenusBatch(List<Menu> menus);
}
