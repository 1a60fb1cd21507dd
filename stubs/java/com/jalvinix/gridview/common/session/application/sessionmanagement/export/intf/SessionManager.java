// Stand-in for the platform's session manager of the current request.
package com.jalvinix.gridview.common.session.application.sessionmanagement.export.intf;

import com.jalvinix.gridview.common.session.application.sessionmanagement.export.util.SessionUser;

public interface SessionManager {

	SessionUser getCurrentSessionUser();

	Session getSession();

	Session getSession(boolean create);

	void delete(Session session);
}
