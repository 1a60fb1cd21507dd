// Stand-in for the platform's configuration reader.
package com.jalvinix.gridview.core.modulemanagement.intf.manageinterface.export.cm;

import com.jalvinix.gridview.common.log.application.logprint.export.logger.GLogger;

public interface PlatformConfigurationRWServiceI {

	/** Item {@code itemId} of the store's file {@code <subsystem>/<configId>.properties}, or null. */
	String readConfiguration(String subsystemName, String configId, String itemId, GLogger logger);
}
