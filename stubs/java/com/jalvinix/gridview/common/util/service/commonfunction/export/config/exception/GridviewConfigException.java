// Stand-in for the platform's exception of configuration store failures.
package com.jalvinix.gridview.common.util.service.commonfunction.export.config.exception;

import com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception.GridviewException;

public class GridviewConfigException extends GridviewException {
	private static final long serialVersionUID = 1L;

	public GridviewConfigException(String message, Throwable cause) {
		super(message, cause);
	}
}
