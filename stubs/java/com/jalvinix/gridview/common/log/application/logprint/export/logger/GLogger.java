// Stand-in for the platform's logger: a thin wrapper of a reload4j logger.
package com.jalvinix.gridview.common.log.application.logprint.export.logger;

import org.apache.log4j.Logger;

public class GLogger {
	private final Logger logger;

	GLogger(Logger logger) {
		this.logger = logger;
	}

	public void debug(Object message) {
		logger.debug(message);
	}

	public void info(Object message) {
		logger.info(message);
	}

	public void error(Object message) {
		logger.error(message);
	}

	public void fatal(Object message) {
		logger.fatal(message);
	}

	public void logException(Throwable t) {
		logger.error(t.toString(), t);
	}
}
