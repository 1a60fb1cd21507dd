// Stand-in for the platform's base exception of all checked Gridview exceptions.
package com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception;

public class GridviewException extends Exception {
	private static final long serialVersionUID = 1L;

	public GridviewException(String message) {
		super(message);
	}

	public GridviewException(String message, Throwable cause) {
		super(message, cause);
	}
}
