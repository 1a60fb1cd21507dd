// Stand-in for the platform's session: a view of the HTTP session.
package com.jalvinix.gridview.common.session.application.sessionmanagement.export.intf;

public interface Session {

	void setAttribute(String name, Object value);
}
