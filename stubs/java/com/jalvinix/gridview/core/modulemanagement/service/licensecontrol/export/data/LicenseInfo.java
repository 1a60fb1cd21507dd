// Stand-in for the platform's licence data.
package com.jalvinix.gridview.core.modulemanagement.service.licensecontrol.export.data;

public class LicenseInfo {
	private int gvVersion;
	private String[] functions;

	public int getGvVersion() {
		return gvVersion;
	}

	public String[] getFunctions() {
		return functions;
	}

	public void setFunctions(String[] functions) {
		this.functions = functions;
	}
}
