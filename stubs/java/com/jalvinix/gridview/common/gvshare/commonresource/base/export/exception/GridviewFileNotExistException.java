// Stand-in for the platform's GridviewFileNotExistException.
package com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception;

public class GridviewFileNotExistException extends GridviewException {
	private static final long serialVersionUID = 1L;

	public GridviewFileNotExistException(String message) {
		super(message);
	}
}
