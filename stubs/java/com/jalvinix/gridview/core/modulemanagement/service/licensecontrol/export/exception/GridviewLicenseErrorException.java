// Stand-in for the platform's exception of a refused licence query.
package com.jalvinix.gridview.core.modulemanagement.service.licensecontrol.export.exception;

import com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception.GridviewException;

public class GridviewLicenseErrorException extends GridviewException {
	private static final long serialVersionUID = 1L;

	public GridviewLicenseErrorException(String message) {
		super(message);
	}
}
