/*
 * Handles leaving the system and reports how many users are online, passing its results to the
 * view through map and pageTitle. getOnlineUser adds the current user to the online list and then
 * counts the list. logout first removes the user from that list. It then sets a fallback page
 * title and a redirect script, records a logout audit entry, and deletes the session in a finally
 * block.
 */
package com.jalvinix.gridview.framework.pageintegration.application.pageframe.action;

import com.jalvinix.gridview.common.log.application.logprint.export.logger.GLogger;
import com.jalvinix.gridview.common.logaudit.service.audit.export.intf.SysLogAuditServiceI;
import com.jalvinix.gridview.common.logaudit.service.audit.export.po.RecordLogAudit;
import com.jalvinix.gridview.common.session.application.sessionmanagement.export.intf.Session;
import com.jalvinix.gridview.common.session.application.sessionmanagement.export.intf.SessionManager;
import com.jalvinix.gridview.common.session.application.sessionmanagement.export.util.SessionUser;
import com.jalvinix.gridview.common.session.application.sessionmanagement.export.util.SessionUtil;
import com.jalvinix.gridview.core.secidentify.intf.authentication.export.UserOnlineI;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.export.util.PageframeConfig;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.gloabalvariable.context.PageFrameBundleContext;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils.MainpageLogger;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils.WebserviceUtil;
import com.opensymphony.xwork2.ActionSupport;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.ServletActionContext;

/**
 * 退出系统
 */
@SuppressWarnings("all")
public class LogoutAction 	extends ActionSupport{ 
	private static final long serialVersionUID = 1L;
	/**
	 * Null until getOnlineUser or logout runs; each call replaces the whole map.
	 */
	private Map<String,Object> map ;
	private static GLogger logger = MainpageLogger.getLogger();
	private String pageTitle = "";
    
	public String execute() throws Exception{
		return SUCCESS;
	}
    
    @SuppressWarnings("static-access")
	public String getOnlineUser(){
    	SessionUser sessionUser = SessionUtil.getSessionManagerInstance().getCurrentSessionUser();
    	
    	UserOnlineI userOnlineI=WebserviceUtil.getUserOnlineWebservice();
    	userOnlineI.onlineUser(sessionUser.getUserName());//该用户加入在线用户队列
    	List<Object> lstOnlineUser = userOnlineI.queryOnlineUser();//查询在线用户
    	int count = lstOnlineUser.size();
    	
    	map = new HashMap<String, Object>(); 
    	map.put("userOnline", count);
    	logger.info("userOnline Count======="+count);  
    	
    	return SUCCESS;
    }

	public String logout(){

		SessionManager gsm = SessionUtil.getSessionManagerInstance();
		
		UserOnlineI userOnlineI=WebserviceUtil.getUserOnlineWebservice();
		//use the class of UserOnlineI interface  to deleteonlineuser from the  list of onlineusers.
		SessionUser sessionUser = SessionUtil.getSessionManagerInstance().getCurrentSessionUser();
		// Runs outside the try, so an exception here leaves the method before the finally and the
		// session is not deleted.
		userOnlineI.offlineUser(sessionUser.getUserName());
		
		Session session = null;
		
		map = new HashMap<String, Object>();
		
		try {	
			// A null or empty config value falls back to "Gridview".
			pageTitle = PageframeConfig.getConfig("PAGE_TITLE");
			if(pageTitle ==null||"".equals(pageTitle) )
				pageTitle = "Gridview";
			// Set to "failure" first so an exception before the next put leaves "failure" in the
			// map.
			map.put("result", "failure");
    		logger.debug("logout Thread id is:"+ Thread.currentThread().getId());
    		
    		session = gsm.getSession(false);
    		logger.debug("session is:"+session);

    		map.put("result", "success");
    		// The script sends the topmost window to the site root, leaving any frames.
    		map.put("msg", "<script>window.top.location='/'</script>");
			
			/**
			 * 记录审计日志
			 */
			SysLogAuditServiceI logAuditService = (SysLogAuditServiceI) PageFrameBundleContext.getInstance(null,
					logger).getOsgiService(SysLogAuditServiceI.class);
			RecordLogAudit la = new RecordLogAudit();
			la.setSubSystem("sm");
    		la.setModelName("login");
    		la.setEventType("logout");
    		la.setEventResult(true);
			
    		StringBuffer sb = new StringBuffer();
    		// The session user is read again here, before the finally deletes the session.
    		sb.append("注销用户信息，用户名："+gsm.getCurrentSessionUser().getUserName()
    				+",操作系统用户名："+gsm.getCurrentSessionUser().getOsName()
    				+",角色:"+ gsm.getCurrentSessionUser().getRole()+",用户编号："+gsm.getCurrentSessionUser().getId());
    		sb.append(",注销时间："+new Date());
    		la.setOperateDetail(sb.toString());
    	
    		logAuditService.audit(la,SessionUtil.getSessionManagerInstance(),ServletActionContext.getRequest());
			
		} catch (Exception e) {	
			logger.error("logout error....");
			logger.logException(e);
			pageTitle = "Gridview";
			return SUCCESS;

		} finally {
			// Runs on both the normal path and the exception path; session is null if getSession
			// threw.
			gsm.delete(session);	//remove the session
			logger.debug("clear session...");
		}
		return SUCCESS;
		
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}


	public Map<String, Object> getMap() {
		return map;
	}

	public void setMap(Map<String, Object> map) {
		this.map = map;
	}
}
