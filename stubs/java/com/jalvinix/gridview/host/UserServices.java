// Stand-in for the manager server's user web services: user management over the table
// gv_seci_user, and the set of online user names.
package com.jalvinix.gridview.host;

import com.jalvinix.gridview.common.util.service.commonfunction.export.data.bean.Result;
import com.jalvinix.gridview.core.secidentify.intf.authentication.export.UserOnlineI;
import com.jalvinix.gridview.core.secidentify.intf.usermanagement.export.UserManagementI;
import com.jalvinix.gridview.core.secidentify.po.pomanagement.export.po.AuthSource;
import com.jalvinix.gridview.core.secidentify.po.pomanagement.export.po.UserVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.jdbc.core.BeanPropertyRowMapper;

public class UserServices implements UserManagementI, UserOnlineI {
	private final Set<String> online = ConcurrentHashMap.newKeySet();

	public UserVo[] queryUser(Map<String, Object> condition, AuthSource source) {
		List<UserVo> users = PlatformDatabase.jdbc().query("SELECT USER_NAME AS userName, USER_TYPE AS userType,"
				+ " EMAIL AS email, PHONE_NUM AS phoneNum, DESC_INFO AS descInfo FROM gv_seci_user"
				+ " WHERE USER_NAME LIKE ? AND (? IS NULL OR USER_TYPE = ?)", BeanPropertyRowMapper.newInstance(UserVo.class),
				"%" + condition.get("userName") + "%", source.getType(), source.getType());
		return users.toArray(new UserVo[0]);
	}

	public void modifyUser(UserVo user) {
		PlatformDatabase.jdbc().update("UPDATE gv_seci_user SET EMAIL = COALESCE(?, EMAIL),"
				+ " PHONE_NUM = COALESCE(?, PHONE_NUM), DESC_INFO = COALESCE(?, DESC_INFO) WHERE USER_NAME = ?",
				user.getEmail(), user.getPhoneNum(), user.getDescInfo(), user.getUserName());
	}

	public Result modifyPwd(String userName, String userType, String oldPassword, String newPassword) {
		int changed = PlatformDatabase.jdbc().update("UPDATE gv_seci_user SET USER_PASSWORD = ?"
				+ " WHERE USER_NAME = ? AND USER_PASSWORD = ?", newPassword, userName, oldPassword);
		return changed == 1 ? new Result("0", "") : new Result("08333", "old password of " + userName + " is wrong");
	}

	public void onlineUser(String userName) {
		online.add(userName);
	}

	public void offlineUser(String userName) {
		online.remove(userName);
	}

	public List<Object> queryOnlineUser() {
		return new ArrayList<Object>(online);
	}
}
