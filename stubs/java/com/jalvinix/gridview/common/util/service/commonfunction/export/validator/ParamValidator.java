// Stand-in for the platform's parameter check.
package com.jalvinix.gridview.common.util.service.commonfunction.export.validator;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class ParamValidator {

	/**
	 * False when no parameter is given, or when any is null, an empty string, an empty
	 * collection, map or array.
	 */
	public static boolean validatorParamsNotEmpty(Object... params) {
		if (params == null || params.length == 0) {
			return false;
		}
		for (Object param : params) {
			if (param == null
					|| param instanceof String && ((String) param).isEmpty()
					|| param instanceof Collection && ((Collection<?>) param).isEmpty()
					|| param instanceof Map && ((Map<?, ?>) param).isEmpty()
					|| param.getClass().isArray() && Array.getLength(param) == 0) {
				return false;
			}
		}
		return true;
	}
}
