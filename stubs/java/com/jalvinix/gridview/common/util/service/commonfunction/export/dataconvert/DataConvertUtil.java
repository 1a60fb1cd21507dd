// Stand-in for the platform's data conversion helpers.
package com.jalvinix.gridview.common.util.service.commonfunction.export.dataconvert;

import com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception.GridviewNullPointerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class DataConvertUtil {

	/** Splits at {@code separator}; the parts are trimmed and empty ones left out. */
	public static List<String> stringToList(String value, String separator) throws GridviewNullPointerException {
		if (value == null || separator == null) {
			throw new GridviewNullPointerException("value and separator are required");
		}
		List<String> list = new ArrayList<String>();
		for (String part : value.split(java.util.regex.Pattern.quote(separator))) {
			if (!part.trim().isEmpty()) {
				list.add(part.trim());
			}
		}
		return list;
	}

	public static Map<String, String> propertiesToMap(Properties props) {
		Map<String, String> map = new HashMap<String, String>();
		for (String name : props.stringPropertyNames()) {
			map.put(name, props.getProperty(name));
		}
		return map;
	}
}
