// Stand-in for the platform's role store (table gv_seci_role).
package com.jalvinix.gridview.core.secidentify.intf.permission.export.intf;

import com.jalvinix.gridview.core.secidentify.po.pomanagement.export.po.Role;

import java.util.Set;

public interface RoleServiceI {

	/** The roles whose codes the comma list {@code roleCodes} names; unknown codes are left out. */
	Set<Role> getValidRoleList(String roleCodes);

	Role getRoleByRoleCode(String roleCode);
}
