// Stand-in for the platform's menu and role services, over the tables gv_seci_menu,
// gv_seci_role and gv_seci_rolemenu of the platform database.
package com.jalvinix.gridview.host;

import com.jalvinix.gridview.core.secidentify.intf.permission.export.intf.MenuServiceI;
import com.jalvinix.gridview.core.secidentify.intf.permission.export.intf.RoleServiceI;
import com.jalvinix.gridview.core.secidentify.po.pomanagement.export.po.Menu;
import com.jalvinix.gridview.core.secidentify.po.pomanagement.export.po.Role;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

public class MenuRoleStore implements MenuServiceI, RoleServiceI {
	private static final String MENU_COLUMNS = "SELECT m.MENU_ID AS menuId, m.MENU_NAME AS menuName, m.MENU_NO AS menuNo,"
			+ " m.MENU_TYPE AS menuType, m.MENU_PARENT AS menuParent, m.ACTION_DEST AS actionDest, m.ICON_CLS AS iconCls,"
			+ " m.ACTION_TYPE AS actionType, m.IS_DEFAULT_PAGE AS defaultPage, m.IS_SHORTCUT AS shortcut,"
			+ " m.IS_DEFAULTSHORTCUT AS isDefaultShortCut, m.SHORTCUT_SIZE AS shortcutSize,"
			+ " m.SHORTCUT_ICON AS shortcutIcon, m.STATUS AS status, m.BUNDLE_SYMBOLIC_NAME AS bundleSymbolicName"
			+ " FROM gv_seci_menu m ";
	private static final String ROLE_COLUMNS = "SELECT ROLE_ID AS roleId, ROLE_CODE AS roleCode, ROLE_NAME AS roleName FROM gv_seci_role ";
	private static final String DELETE_ROLE_MENUS = "DELETE FROM gv_seci_rolemenu WHERE MENU_ID IN (SELECT MENU_ID FROM gv_seci_menu WHERE ";

	private static JdbcTemplate db() {
		return PlatformDatabase.jdbc();
	}

	private static List<Menu> menus(String where, Object... args) {
		return db().query(MENU_COLUMNS + where, BeanPropertyRowMapper.newInstance(Menu.class), args);
	}

	public boolean isMenusExist(String bundleSymbolicName) {
		return !getMenuListBySymbolicName(bundleSymbolicName).isEmpty();
	}

	public List<Menu> getMenuListBySymbolicName(String bundleSymbolicName) {
		return menus("WHERE m.BUNDLE_SYMBOLIC_NAME = ?", bundleSymbolicName);
	}

	public void updateMenuStatus(String bundleSymbolicName, int status) {
		db().update("UPDATE gv_seci_menu SET STATUS = ? WHERE BUNDLE_SYMBOLIC_NAME = ?", status, bundleSymbolicName);
	}

	public void updateMenuStatusById(String menuId, int status) {
		db().update("UPDATE gv_seci_menu SET STATUS = ? WHERE MENU_ID = ?", status, menuId);
	}

	public void deleteMenusByBundleSymbolic(String bundleSymbolicName) {
		db().update(DELETE_ROLE_MENUS + "BUNDLE_SYMBOLIC_NAME = ?)", bundleSymbolicName);
		db().update("DELETE FROM gv_seci_menu WHERE BUNDLE_SYMBOLIC_NAME = ?", bundleSymbolicName);
	}

	public void deleteMenusNotExistsedByBundleSymbolic(String quotedNames) {
		List<String> names = new ArrayList<String>();
		for (String quoted : quotedNames.split(",")) {
			names.add(quoted.trim().replaceAll("^'|'$", ""));
		}
		String keep = "BUNDLE_SYMBOLIC_NAME NOT IN (" + String.join(",", Collections.nCopies(names.size(), "?")) + ")";
		db().update(DELETE_ROLE_MENUS + keep + ")", names.toArray());
		db().update("DELETE FROM gv_seci_menu WHERE " + keep, names.toArray());
	}

	/** The role's menus in menu number order. */
	public Set<Menu> getMenuListByRoleId(String roleId) {
		return new LinkedHashSet<Menu>(menus("JOIN gv_seci_rolemenu rm ON m.MENU_ID = rm.MENU_ID WHERE rm.ROLE_ID = ?"
				+ " ORDER BY m.MENU_NO, m.MENU_ID", roleId));
	}

	public Menu getMenuById(String menuId) {
		List<Menu> found = menus("WHERE m.MENU_ID = ?", menuId);
		return found.isEmpty() ? null : found.get(0);
	}

	public void addMenusBatch(List<Menu> menus) {
		for (Menu m : menus) {
			db().update("MERGE INTO gv_seci_menu (MENU_ID, MENU_NAME, MENU_NO, MENU_TYPE, MENU_PARENT, ACTION_DEST, ICON_CLS,"
					+ " ACTION_TYPE, IS_DEFAULT_PAGE, IS_SHORTCUT, IS_DEFAULTSHORTCUT, SHORTCUT_SIZE, SHORTCUT_ICON, STATUS,"
					+ " BUNDLE_SYMBOLIC_NAME) KEY (MENU_ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
					m.getMenuId(), m.getMenuName(), m.getMenuNo(), m.getMenuType(), m.getMenuParent(), m.getActionDest(),
					m.getIconCls(), m.getActionType(), m.getDefaultPage(), m.getShortcut() ? 1 : 0,
					m.getIsDefaultShortCut() ? 1 : 0, m.getShortcutSize(), m.getShortcutIcon(), m.getStatus(),
					m.getBundleSymbolicName());
			for (Role role : m.getRoleSet()) {
				db().update("MERGE INTO gv_seci_rolemenu (ROLE_ID, MENU_ID) KEY (ROLE_ID, MENU_ID) VALUES (?, ?)",
						role.getRoleId(), m.getMenuId());
			}
		}
	}

	public Set<Role> getValidRoleList(String roleCodes) {
		Set<Role> roles = new LinkedHashSet<Role>();
		for (String code : roleCodes.split(",")) {
			Role role = getRoleByRoleCode(code.trim());
			if (role != null) {
				roles.add(role);
			}
		}
		return roles;
	}

	public Role getRoleByRoleCode(String roleCode) {
		List<Role> found = db().query(ROLE_COLUMNS + "WHERE ROLE_CODE = ?", BeanPropertyRowMapper.newInstance(Role.class), roleCode);
		return found.isEmpty() ? null : found.get(0);
	}
}
