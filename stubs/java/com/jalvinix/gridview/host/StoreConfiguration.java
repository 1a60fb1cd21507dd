// Stand-in for the platform's configuration reader and system information service: both read
// properties files of the configuration store.
package com.jalvinix.gridview.host;

import com.jalvinix.gridview.common.log.application.logprint.export.logger.GLogger;
import com.jalvinix.gridview.common.util.service.commonfunction.export.config.GridviewConfigUtil;
import com.jalvinix.gridview.core.modulemanagement.intf.manageinterface.export.cm.PlatformConfigurationRWServiceI;
import com.jalvinix.gridview.core.sysmanagement.intf.sysinfomanagement.export.SysInfoManagementI;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

public class StoreConfiguration implements PlatformConfigurationRWServiceI, SysInfoManagementI {

	public String readConfiguration(String subsystemName, String configId, String itemId, GLogger logger) {
		return readConfig(subsystemName + File.separator + configId + ".properties", itemId);
	}

	public String readConfig(String file, String key) {
		File path = new File(GridviewConfigUtil.queryConfigurationStoreDir(), file);
		if (!path.isFile()) {
			return null;
		}
		Properties props = new Properties();
		try (Reader reader = Files.newBufferedReader(path.toPath(), StandardCharsets.UTF_8)) {
			props.load(reader);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + path, e);
		}
		return props.getProperty(key);
	}
}
