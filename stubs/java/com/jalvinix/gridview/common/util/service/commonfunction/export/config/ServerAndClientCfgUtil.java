// Stand-in for the platform's node settings: read from the settings gridview.server and
// gridview.manager.ip.
package com.jalvinix.gridview.common.util.service.commonfunction.export.config;

public class ServerAndClientCfgUtil {

	public static boolean currentNodeIsServer() {
		return Boolean.parseBoolean(System.getProperty("gridview.server", "true"));
	}

	public static String getManagerServerIp() {
		return System.getProperty("gridview.manager.ip", "127.0.0.1");
	}
}
