// Stand-in for the platform's licence server: it always refuses.
package com.jalvinix.gridview.host;

import com.jalvinix.gridview.core.modulemanagement.service.licensecontrol.export.LicenseUseService;
import com.jalvinix.gridview.core.modulemanagement.service.licensecontrol.export.data.LicenseInfo;
import com.jalvinix.gridview.core.modulemanagement.service.licensecontrol.export.exception.GridviewLicenseErrorException;

public class RefusingLicenseServer implements LicenseUseService {

	public LicenseInfo queryLicense() throws GridviewLicenseErrorException {
		throw new GridviewLicenseErrorException("no licence server here: the licence is refused");
	}
}
