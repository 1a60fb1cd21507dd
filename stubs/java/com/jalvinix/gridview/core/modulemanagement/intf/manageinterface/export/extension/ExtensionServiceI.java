// Stand-in for the platform's extension registry: a bundle extends point P with its entry
// META-INF/gridview/extension/P.properties.
package com.jalvinix.gridview.core.modulemanagement.intf.manageinterface.export.extension;

import com.jalvinix.gridview.common.log.application.logprint.export.logger.GLogger;
import com.jalvinix.gridview.core.modulemanagement.intf.manageinterface.export.extension.data.BundleExtensionInformation;

import org.osgi.framework.Bundle;

public interface ExtensionServiceI {

	/** One information per active bundle that extends {@code extensionPoint}. */
	BundleExtensionInformation[] queryExtensions(String extensionPoint, GLogger logger);

	/** One information per bundle of {@code bundles} in one of {@code states} that extends any of {@code points}. */
	BundleExtensionInformation[] queryExtensions(Bundle[] bundles, int[] states, String[] points, GLogger logger);
}
