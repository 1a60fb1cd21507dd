// Stand-in for the platform's licence server web service.
package com.jalvinix.gridview.core.modulemanagement.service.licensecontrol.export;

import com.jalvinix.gridview.core.modulemanagement.service.licensecontrol.export.data.LicenseInfo;
import com.jalvinix.gridview.core.modulemanagement.service.licensecontrol.export.exception.GridviewLicenseErrorException;

public interface LicenseUseService {

	LicenseInfo queryLicense() throws GridviewLicenseErrorException;
}
