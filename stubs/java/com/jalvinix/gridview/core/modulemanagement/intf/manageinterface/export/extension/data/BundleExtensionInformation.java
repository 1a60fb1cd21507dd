// Stand-in for the platform's extensions of one bundle.
package com.jalvinix.gridview.core.modulemanagement.intf.manageinterface.export.extension.data;

import java.util.List;
import java.util.Map;

import org.osgi.framework.Bundle;

public class BundleExtensionInformation {
	private final Bundle bundle;
	private final Map<String, String> bundleHeaders;
	private final Map<String, List<Map<String, String>>> extensionInfo;

	public BundleExtensionInformation(Bundle bundle, Map<String, String> bundleHeaders,
			Map<String, List<Map<String, String>>> extensionInfo) {
		this.bundle = bundle;
		this.bundleHeaders = bundleHeaders;
		this.extensionInfo = extensionInfo;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public Map<String, String> getBundleHeaders() {
		return bundleHeaders;
	}

	/** Extension point name to its extensions, each the map of its properties file. */
	public Map<String, List<Map<String, String>>> getExtensionInfo() {
		return extensionInfo;
	}
}
