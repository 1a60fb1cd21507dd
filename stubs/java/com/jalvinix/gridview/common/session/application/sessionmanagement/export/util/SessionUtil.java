// Stand-in for the platform's sign-in: sign-in is not rebuilt. The session manager works on the
// HTTP session of the current request; a session without a user gets the user named by the
// setting gridview.user from the user table.
package com.jalvinix.gridview.common.session.application.sessionmanagement.export.util;

import com.jalvinix.gridview.common.session.application.sessionmanagement.export.intf.Session;
import com.jalvinix.gridview.common.session.application.sessionmanagement.export.intf.SessionManager;
import com.jalvinix.gridview.host.PlatformDatabase;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.jdbc.core.BeanPropertyRowMapper;

public class SessionUtil {
	private static final String USER_ATTRIBUTE = "SessionUser";

	public static SessionManager getSessionManagerInstance() {
		return new HttpSessionManager(ThreadUtil.getCurrentRequest());
	}

	private static class HttpSessionManager implements SessionManager {
		private final HttpServletRequest request;

		HttpSessionManager(HttpServletRequest request) {
			this.request = request;
		}

		public SessionUser getCurrentSessionUser() {
			HttpSession session = request.getSession(true);
			SessionUser user = (SessionUser) session.getAttribute(USER_ATTRIBUTE);
			if (user == null) {
				user = PlatformDatabase.jdbc().queryForObject("SELECT u.USER_ID AS id, u.USER_NAME AS userName,"
						+ " u.USER_TYPE AS userType, u.ROLE_ID AS roleId, r.ROLE_CODE AS role, u.OS_NAME AS osName"
						+ " FROM gv_seci_user u JOIN gv_seci_role r ON u.ROLE_ID = r.ROLE_ID WHERE u.USER_NAME = ?",
						BeanPropertyRowMapper.newInstance(SessionUser.class),
						System.getProperty("gridview.user", "admin"));
				user.setLocal(request.getLocale().toString());
				session.setAttribute(USER_ATTRIBUTE, user);
			}
			return user;
		}

		public Session getSession() {
			return getSession(true);
		}

		public Session getSession(boolean create) {
			HttpSession session = request.getSession(create);
			return session == null ? null : new HttpSessionView(session);
		}

		public void delete(Session session) {
			if (session != null) {
				((HttpSessionView) session).session.invalidate();
			}
		}
	}

	private static class HttpSessionView implements Session {
		private final HttpSession session;

		HttpSessionView(HttpSession session) {
			this.session = session;
		}

		public void setAttribute(String name, Object value) {
			session.setAttribute(name, value);
		}
	}
}
