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

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
