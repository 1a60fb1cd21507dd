// Stand-in for the platform's reader of files inside a bundle.
package com.jalvinix.gridview.common.util.service.commonfunction.export.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.osgi.framework.Bundle;

public class BundleFileUtil {

	/** The properties file at {@code path} in the bundle (UTF-8), or null when there is none. */
	public static Properties readPropertiesFile(Bundle bundle, String path) throws IOException {
		URL entry = bundle.getEntry(path);
		if (entry == null) {
			return null;
		}
		Properties props = new Properties();
		try (InputStream in = entry.openStream()) {
			props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		return props;
	}
}
