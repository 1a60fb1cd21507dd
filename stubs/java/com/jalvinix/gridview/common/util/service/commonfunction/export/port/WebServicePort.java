// Stand-in for the platform's web service port setting (gridview.ws.port).
package com.jalvinix.gridview.common.util.service.commonfunction.export.port;

public class WebServicePort {

	public static String getWebServicePort() {
		return System.getProperty("gridview.ws.port", "10005");
	}
}
