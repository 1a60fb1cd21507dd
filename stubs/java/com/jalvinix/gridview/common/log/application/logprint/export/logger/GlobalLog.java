// Stand-in for the platform's logger factory: configures reload4j from a bundle's log config.
package com.jalvinix.gridview.common.log.application.logprint.export.logger;

import com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception.GridviewException;
import com.jalvinix.gridview.common.util.service.commonfunction.export.config.GridviewConfigUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class GlobalLog {

	/**
	 * Copies the default config {@code source} seen by {@code clazz} into the store at
	 * {@code target} when absent, then configures the logger from the store's copy.
	 */
	public static GLogger getLogger(String name, String target, Class<?> clazz, String source)
			throws GridviewException, IOException {
		GridviewConfigUtil.checkAndCopyFile(target, clazz, source);
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(
				GridviewConfigUtil.queryConfigurationStoreDir() + File.separator + target)) {
			props.load(in);
		}
		return getLogger(name, props);
	}

	public static GLogger getLogger(String name, Properties props) {
		if (!props.isEmpty()) {
			PropertyConfigurator.configure(props);
		}
		return new GLogger(Logger.getLogger(name));
	}
}
