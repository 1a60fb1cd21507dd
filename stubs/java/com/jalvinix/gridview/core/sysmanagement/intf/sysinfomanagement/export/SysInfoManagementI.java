// Stand-in for the platform's system information web service.
package com.jalvinix.gridview.core.sysmanagement.intf.sysinfomanagement.export;

public interface SysInfoManagementI {

	/** The value of {@code key} in the properties file {@code file} of the store, or null. */
	String readConfig(String file, String key);
}
