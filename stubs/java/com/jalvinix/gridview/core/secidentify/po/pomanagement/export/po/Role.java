// Stand-in for the platform's role (table gv_seci_role).
package com.jalvinix.gridview.core.secidentify.po.pomanagement.export.po;

public class Role {
	private String roleId;
	private String roleCode;
	private String roleName;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
