// Stand-in for the platform's id generator.
package com.jalvinix.gridview.common.util.service.commonfunction.export.util;

import java.util.UUID;

public class GuidGen {

	public static String getGUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
