// Stand-in for the platform's GridviewBusinessException.
package com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception;

public class GridviewBusinessException extends GridviewException {
	private static final long serialVersionUID = 1L;

	public GridviewBusinessException(String message) {
		super(message);
	}
}
