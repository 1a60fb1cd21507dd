// Stand-in for the platform's user management web service (table gv_seci_user).
package com.jalvinix.gridview.core.secidentify.intf.usermanagement.export;

import com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception.GridviewBusinessException;
import com.jalvinix.gridview.common.util.service.commonfunction.export.data.bean.Result;
import com.jalvinix.gridview.core.secidentify.po.pomanagement.export.po.AuthSource;
import com.jalvinix.gridview.core.secidentify.po.pomanagement.export.po.UserVo;

import java.util.Map;

public interface UserManagementI {

	/** Users whose name holds the condition's userName, of the source's type. */
	UserVo[] queryUser(Map<String, Object> condition, AuthSource source) throws GridviewBusinessException;

	void modifyUser(UserVo user) throws GridviewBusinessException;

	/** errCode "0" when changed, "08333" when the old password is wrong. */
	Result modifyPwd(String userName, String userType, String oldPassword, String newPassword)
			throws GridviewBusinessException;
}
