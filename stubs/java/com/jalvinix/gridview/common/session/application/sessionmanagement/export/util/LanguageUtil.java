// Stand-in for the platform's texts: the platform message bundle gridview-host/messages (en and
// zh_CN) in the request's locale.
package com.jalvinix.gridview.common.session.application.sessionmanagement.export.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

public class LanguageUtil {

	/** The text of {@code key} in the request's locale, or the key when there is none. */
	public static String getText(String key) {
		HttpServletRequest request = ThreadUtil.getCurrentRequest();
		Locale locale = request == null ? Locale.ENGLISH : request.getLocale();
		try {
			return ResourceBundle.getBundle("gridview-host/messages", locale,
					ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES)).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
