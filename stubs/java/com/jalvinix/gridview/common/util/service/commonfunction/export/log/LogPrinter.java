// Stand-in for the platform's helper that logs a bundle's start and stop.
package com.jalvinix.gridview.common.util.service.commonfunction.export.log;

import com.jalvinix.gridview.common.log.application.logprint.export.logger.GLogger;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class LogPrinter {

	public static void printBunldeStartLog(GLogger logger, BundleContext context) {
		logger.info("bundle started: " + describe(context.getBundle()));
	}

	public static void printBunldeStopLog(GLogger logger, BundleContext context) {
		logger.info("bundle stopped: " + describe(context.getBundle()));
	}

	private static String describe(Bundle bundle) {
		return bundle.getSymbolicName() + " " + bundle.getVersion() + " [" + bundle.getBundleId() + "]";
	}
}
