// Stand-in for the platform's extension registry: a bundle extends point P with its entry
// META-INF/gridview/extension/P.properties.
package com.jalvinix.gridview.host;

import com.jalvinix.gridview.common.log.application.logprint.export.logger.GLogger;
import com.jalvinix.gridview.common.util.service.commonfunction.export.dataconvert.DataConvertUtil;
import com.jalvinix.gridview.common.util.service.commonfunction.export.file.BundleFileUtil;
import com.jalvinix.gridview.core.modulemanagement.intf.manageinterface.export.extension.ExtensionServiceI;
import com.jalvinix.gridview.core.modulemanagement.intf.manageinterface.export.extension.data.BundleExtensionInformation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class BundleExtensionRegistry implements ExtensionServiceI {
	private final BundleContext context;

	public BundleExtensionRegistry(BundleContext context) {
		this.context = context;
	}

	public BundleExtensionInformation[] queryExtensions(String extensionPoint, GLogger logger) {
		return queryExtensions(context.getBundles(), new int[] { Bundle.ACTIVE }, new String[] { extensionPoint }, logger);
	}

	public BundleExtensionInformation[] queryExtensions(Bundle[] bundles, int[] states, String[] points, GLogger logger) {
		List<BundleExtensionInformation> found = new ArrayList<BundleExtensionInformation>();
		for (Bundle bundle : bundles) {
			boolean inState = false;
			for (int state : states) {
				inState |= bundle.getState() == state;
			}
			if (!inState) {
				continue;
			}
			Map<String, List<Map<String, String>>> extensions = new HashMap<String, List<Map<String, String>>>();
			for (String point : points) {
				Properties props = null;
				try {
					props = BundleFileUtil.readPropertiesFile(bundle, "META-INF/gridview/extension/" + point + ".properties");
				} catch (IOException e) {
					logger.logException(e);
				}
				if (props != null) {
					extensions.put(point, new ArrayList<Map<String, String>>(Collections.singletonList(DataConvertUtil.propertiesToMap(props))));
				}
			}
			if (!extensions.isEmpty()) {
				found.add(new BundleExtensionInformation(bundle, headers(bundle), extensions));
			}
		}
		return found.toArray(new BundleExtensionInformation[0]);
	}

	private static Map<String, String> headers(Bundle bundle) {
		Map<String, String> headers = new HashMap<String, String>();
		for (Enumeration<String> keys = bundle.getHeaders().keys(); keys.hasMoreElements();) {
			String key = keys.nextElement();
			headers.put(key, bundle.getHeaders().get(key));
		}
		return headers;
	}
}
