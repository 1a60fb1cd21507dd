// Stand-in for the platform's web service of online users.
package com.jalvinix.gridview.core.secidentify.intf.authentication.export;

import java.util.List;

public interface UserOnlineI {

	void onlineUser(String userName);

	void offlineUser(String userName);

	List<Object> queryOnlineUser();
}
