/*
 * Serves the links in the page header for the logged-in user: adding an SSH public key,
 * downloading the private key, editing profile fields, changing the password and reading the
 * profile back. Request values arrive through the setters, and each execute_ method combines them
 * with the session user captured when the instance was built. Key work runs shell commands as that
 * user's OS account, and profile work goes through HeaderInfoConfService. Outcomes go into
 * modifyResultMap or queryLoginUserResultMap, which the getters expose to the view.
 */
package com.jalvinix.gridview.framework.pageintegration.application.pageframe.action;

import com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception.GridviewBusinessException;
import com.jalvinix.gridview.common.log.application.logprint.export.logger.GLogger;
import com.jalvinix.gridview.common.session.application.sessionmanagement.export.util.LanguageUtil;
import com.jalvinix.gridview.common.session.application.sessionmanagement.export.util.SessionUser;
import com.jalvinix.gridview.common.session.application.sessionmanagement.export.util.SessionUtil;
import com.jalvinix.gridview.common.systemcall.service.localcommandservice.export.localcommand.CommandResult;
import com.jalvinix.gridview.common.systemcall.service.localcommandservice.export.localcommand.LocalCommand;
import com.jalvinix.gridview.common.util.service.commonfunction.export.data.bean.Result;
import com.jalvinix.gridview.core.secidentify.po.pomanagement.export.po.UserVo;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.service.HeaderInfoConfService;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils.MainpageLogger;
import com.opensymphony.xwork2.ActionSupport;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 头部页面点击操作上那些链接产生的事件类
 *
 */
public class HeaderInfoConfAction extends ActionSupport {

	private static GLogger  logger = MainpageLogger.getLogger();
	/**
	 * Read once at construction, so every method acts for the user who was current when this
	 * instance was created, never for a name sent in the request.
	 */
	private SessionUser sessionUser = SessionUtil.getSessionManagerInstance().getCurrentSessionUser();
	private String email;
	private String phoneNum;
	private String descInfo;
	private String newPwd;
	private String oldPwd;
	private String test;
	private String rsaKeyName;
	private String rsaKeyContent;
	private InputStream inputStream;
	/**
	 * Shared by the import, export, profile and password methods; "result" holds a boolean, and
	 * the message key is "errMsg" for the key methods but "msg" for the others.
	 */
	private Map<String, Object> modifyResultMap = new HashMap<String, Object>();
	private Map<String, Object> queryLoginUserResultMap = new HashMap<String, Object>();
	
	public String execute() throws Exception{

		return SUCCESS;
	}

	/**
	 * Always returns SUCCESS, so callers must read "result" in the map to tell failure from
	 * success; null and "" both count as missing content.
	 */
	public String execute_importKey(){
		if (rsaKeyContent!=null && !"".equals(rsaKeyContent)) {
			// Left as ~ so that the shell running the command expands it for the OS user.
			String rsaAuthPath="~/.ssh/authorized_keys";
			// single quotes in the key content are escaped for the shell
			String command="echo '"+rsaKeyContent.replace("'", "'\\''")+"' 1>>"+rsaAuthPath;
			logger.debug("command is : "+command);
			CommandResult cr=LocalCommand.suRun(sessionUser.getOsName(),command);
			// Only the exit status is checked; stdout and stderr are not inspected.
			if (cr.exitVal != 0) {
				modifyResultMap.put("result", false);
				modifyResultMap.put("errMsg", "密钥内容写入失败");
			} else {
				modifyResultMap.put("result", true);
			}
		} else {
			modifyResultMap.put("result", false);
			modifyResultMap.put("errMsg", "密钥内容不能为空");
		}
		return SUCCESS;
	}

	/**
	 * Returns INPUT instead of SUCCESS on either failure, so the two outcomes can be routed
	 * differently.
	 */
	public String execute_exportKey(){
		String rsaPath="~/.ssh/id_rsa";
		CommandResult cr=LocalCommand.suRun(sessionUser.getOsName(),"test -f "+rsaPath);
		int exitVal=cr.getExitVal();
		if (exitVal != 0) {
			modifyResultMap.put("result", false);
			modifyResultMap.put("errMsg", "密钥文件不存在");
			return INPUT;
		} else {
			// The path must be resolved here because FileInputStream does not expand ~; the echo
			// lets the OS user's shell produce the absolute path.
			cr=LocalCommand.suRun(sessionUser.getOsName(),"echo "+rsaPath);
			if (exitVal == 0) {
				logger.debug("cr.getStdOut(): "+cr.getStdOut());
				// Example: stdout "/home/u/.ssh/id_rsa\n" gives "/home/u/.ssh/id_rsa".
				rsaPath=cr.getStdOut().split("\n")[0];
			}
			try {
				// This open runs in the server process, not as the OS user, so the file must also
				// be readable by that process.
				inputStream= new FileInputStream(rsaPath);
			} catch (FileNotFoundException e) {
				logger.logException(e);
				modifyResultMap.put("result", false);
				modifyResultMap.put("errMsg", "密钥文件下载失败");
				return INPUT;
			}
		}
		return SUCCESS;
	}

	/**
	 * Null request fields are not copied, which leaves them unset on the UserVo; an empty string
	 * is copied.
	 */
	public String execute_modifyUserInfo() {
		logger.debug("execute_modifyUserInfo, email : "+email+", phoneNum : "+phoneNum+", descInfo : "+descInfo+", test : "+test);

		UserVo user = new UserVo();
		if (email != null) {
			user.setEmail(email);
		}
		if (phoneNum != null) {
			user.setPhoneNum(phoneNum);
		}
		if (descInfo != null) {
			user.setDescInfo(descInfo);
		}
		// Name and type come from the session, so a user can only change their own record.
		user.setUserName(sessionUser.getUserName());
		user.setUserType(sessionUser.getUserType());

		try {
            HeaderInfoConfService.modifyUserInfo(user);
			modifyResultMap.put("result", true);
			modifyResultMap.put("msg", "修改成功！");
		} catch (GridviewBusinessException ge) {
			modifyResultMap.put("result", false);
			modifyResultMap.put("msg", "修改失败！");
			logger.logException(ge);

		} catch (Exception e) {
			modifyResultMap.put("result", false);
			modifyResultMap.put("msg", "修改失败！");
			logger.logException(e);
		}
		return SUCCESS;
	}

	public String execute_modifyPwd() {
		String userName = sessionUser.getUserName();
		String userType = sessionUser.getUserType();
		try {
			logger.info("execute_modifyPwd");
			Result result = HeaderInfoConfService.modifyPwd(userName, userType, oldPwd, newPwd);

			// "0" means success; if getErrCode() returned null, the equals calls below would
			// throw, and the catch would report the generic failure.
			if (!"0".equals(result.getErrCode())) {
				if (result.getErrCode().equals("08332")) {
					modifyResultMap.put("result", false);
					modifyResultMap.put("msg",result.getErrMsg());
				}else if(result.getErrCode().equals("08301")){//08301:部分节点修改失败，如修改登录密码，ssh密码，主要报错信息在回显的errMsg中.
					// 08301 still reports result true, because the change went through on some
					// nodes; the service's errMsg is appended to the localized partial-failure
					// text.
					modifyResultMap.put("result", true);
					modifyResultMap.put("msg", LanguageUtil.getText("seci_user_partsNodeFail")+result.getErrMsg());
				}else if(result.getErrCode().equals("08333")){
					modifyResultMap.put("result", false);
					modifyResultMap.put("msg",LanguageUtil.getText("page_operationFailure")
							+LanguageUtil.getText("seci_user_authOldPwdFail"));
				}else{
					modifyResultMap.put("result", false);
					modifyResultMap.put("msg",LanguageUtil.getText("page_operationFailure"));
				}
			} else {
				modifyResultMap.put("result", true);
				modifyResultMap.put("msg", "");
			}
		} catch (Exception e) {
			modifyResultMap.put("result", false);
			modifyResultMap.put("msg", LanguageUtil.getText("page_operationFailure"));
			logger.logException(e);
		}
		return SUCCESS;
	}

	/**
	 * Only GridviewBusinessException is caught; any other exception leaves the method.
	 */
	public String execute_queryLoginUser() {
		String userName = sessionUser.getUserName();
		String userType = sessionUser.getUserType();
		logger.info("11execute_queryLoginUser, userName : "+userName+", userType : "+userType);
		try {
			UserVo uv = HeaderInfoConfService.queryLoginUser(userName, userType);	
			// A null user is reported the same way as a business exception.
			if(uv==null){
				queryLoginUserResultMap.put("result", false);
				queryLoginUserResultMap.put("msg", "查询用户信息失败！");
			}	
			else{
				queryLoginUserResultMap.put("result", true);
				queryLoginUserResultMap.put("email", uv.getEmail());
				queryLoginUserResultMap.put("phoneNum", uv.getPhoneNum());
				queryLoginUserResultMap.put("descInfo", uv.getDescInfo());
			}	
		}catch(GridviewBusinessException ge){  
			queryLoginUserResultMap.put("result", false);
			queryLoginUserResultMap.put("msg", "查询用户信息失败！");
			logger.logException(ge);

		} 
		return SUCCESS;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getPhoneNum() {
		return phoneNum;
	}
	
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	
	public String getDescInfo() {
		return descInfo;
	}
	
	public void setDescInfo(String descInfo) {
		this.descInfo = descInfo;
	}

	public String getNewPwd() {
		return newPwd;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}

	public Map<String, Object> getModifyResultMap() {
		return modifyResultMap;
	}

	public void setModifyResultMap(Map<String, Object> modifyResultMap) {
		this.modifyResultMap = modifyResultMap;
	}

	public String getTest() {
		return test;
	}

	public void setTest(String test) {
		this.test = test;
	}

	public String getRsaKeyName() {
		return rsaKeyName;
	}

	public void setRsaKeyName(String rsaKeyName) {
		this.rsaKeyName = rsaKeyName;
	}

	public String getRsaKeyContent() {
		return rsaKeyContent;
	}

	public void setRsaKeyContent(String rsaKeyContent) {
		this.rsaKeyContent = rsaKeyContent;
	}

	/**
	 * Null until execute_exportKey opens the key file.
	 */
	public InputStream getInputStream() {
		return inputStream;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public Map<String, Object> getQueryLoginUserResultMap() {
		return queryLoginUserResultMap;
	}

	public void setQueryLoginUserResultMap(
			Map<String, Object> queryLoginUserResultMap) {		
		this.queryLoginUserResultMap = queryLoginUserResultMap;		
	}

	public String getOldPwd() {
		return oldPwd;
	}

	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
	}	
}
