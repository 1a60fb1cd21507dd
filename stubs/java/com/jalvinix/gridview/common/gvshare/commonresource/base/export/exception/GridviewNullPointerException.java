// Stand-in for the platform's GridviewNullPointerException.
package com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception;

public class GridviewNullPointerException extends GridviewException {
	private static final long serialVersionUID = 1L;

	public GridviewNullPointerException(String message) {
		super(message);
	}
}
