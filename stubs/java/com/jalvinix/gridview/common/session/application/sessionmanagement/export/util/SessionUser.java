// Stand-in for the platform's signed-in user of a session.
package com.jalvinix.gridview.common.session.application.sessionmanagement.export.util;

import java.io.Serializable;

public class SessionUser implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String userName;
	private String userType;
	private String roleId;
	private String role;
	private String osName;
	private String local;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}
}
