// Stand-in for the platform's GridviewIllegalParamException.
package com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception;

public class GridviewIllegalParamException extends GridviewException {
	private static final long serialVersionUID = 1L;

	public GridviewIllegalParamException(String message) {
		super(message);
	}
}
