// Stand-in for the platform's access to the request of the current thread: the request of the
// Struts2 action being run, or null outside one.
package com.jalvinix.gridview.common.session.application.sessionmanagement.export.util;

import com.opensymphony.xwork2.ActionContext;

import javax.servlet.http.HttpServletRequest;

public class ThreadUtil {

	public static HttpServletRequest getCurrentRequest() {
		ActionContext context = ActionContext.getContext();
		return context == null ? null : context.getServletRequest();
	}
}
