/*
 * Gives the page header access to user records and authentication through remote web services.
 * getSeciUserMWebServiceObj and getSeciAuthServiceObj each build a parameter map (protocol,
 * manager server address, port, service name) and resolve a proxy through the shared static
 * WebServiceContainer using the main-page bundle context. Both return null when the context is
 * missing or resolution fails. modifyUserInfo, modifyPwd and queryLoginUser fetch the
 * user-management proxy on every call and turn a null proxy into GridviewBusinessException before
 * delegating.
 */
package com.jalvinix.gridview.framework.pageintegration.application.pageframe.service;

import com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception.GridviewBusinessException;
import com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception.GridviewException;
import com.jalvinix.gridview.common.log.application.logprint.export.logger.GLogger;
import com.jalvinix.gridview.common.util.service.commonfunction.export.config.ServerAndClientCfgUtil;
import com.jalvinix.gridview.common.util.service.commonfunction.export.data.bean.Result;
import com.jalvinix.gridview.common.util.service.commonfunction.export.port.WebServicePort;
import com.jalvinix.gridview.core.modulemanagement.intf.manageinterface.export.util.GridviewBundleContext;
import com.jalvinix.gridview.core.secidentify.intf.authentication.export.AuthenticationI;
import com.jalvinix.gridview.core.secidentify.intf.usermanagement.export.UserManagementI;
import com.jalvinix.gridview.core.secidentify.po.pomanagement.export.po.AuthSource;
import com.jalvinix.gridview.core.secidentify.po.pomanagement.export.po.UserVo;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils.MainpageBundleContext;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils.MainpageLogger;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils.WebServiceContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 功能：页面头部用户信息相关的服务（修改用户信息、修改密码、查询登录用户）
 */
public class HeaderInfoConfService
{
	// webservice容器
	private static WebServiceContainer wsContainer = new WebServiceContainer();

	// 全局日志对象
	private static GLogger logger = MainpageLogger.getLogger();

	/**
	 * 修改用户信息
	 * 
	 * @throws GridviewBusinessException
	 */
	public static void modifyUserInfo(UserVo uv) throws GridviewBusinessException
	{
		UserManagementI userManagementI = getSeciUserMWebServiceObj();
		if (userManagementI == null)
		{
			throw new GridviewBusinessException("user management webservice is not available");
		}
		userManagementI.modifyUser(uv);
	}

	/**
	 * 修改密码
	 * 
	 * @throws GridviewBusinessException
	 */
	public static Result modifyPwd(String userName, String userType, String oldPassword, String newPassword)
			throws GridviewBusinessException
	{
		UserManagementI userManagementI = getSeciUserMWebServiceObj();
		if (userManagementI == null)
		{
			throw new GridviewBusinessException("user management webservice is not available");
		}
		// The Result from the remote call is passed through unchanged; this method adds no check
		// of its own.
		return userManagementI.modifyPwd(userName, userType, oldPassword, newPassword);
	}

	/**
	 * 查询当前登录用户的信息
	 * 
	 * @param userName
	 * @param userType
	 * @return 匹配的用户，没有则为null
	 * @throws GridviewBusinessException
	 */
	public static UserVo queryLoginUser(String userName, String userType) throws GridviewBusinessException
	{
		UserManagementI userManagementI = getSeciUserMWebServiceObj();
		if (userManagementI == null)
		{
			throw new GridviewBusinessException("user management webservice is not available");
		}
		// Only userName is sent as a query condition; userType reaches the service through the
		// AuthSource type.
		Map conditionMap = new HashMap();
		conditionMap.put("userName", userName);
		AuthSource us = new AuthSource();
		us.setType(userType);
		UserVo[] userArray = userManagementI.queryUser(conditionMap, us);
		UserVo user;
		UserVo uv = null;
		if (userArray != null && userArray.length > 0)
		{

			// A single hit is returned without checking its name. With several hits, the first
			// whose name equals userName exactly (case-sensitive) wins, and no match gives null.
			// For hits ["bob2","bob"] and userName "bob", the loop skips index 0 and returns index
			// 1.
			if (userArray.length != 1)
			{
				for (int i = 0; i < userArray.length; i++)
				{
					user = userArray[i];
					if (user.getUserName().equals(userName))
					{

						uv = user;
						break;

					}
				}
			}
			else
			{
				uv = userArray[0];
			}
		}
		return uv;
	}

	/**
	 * 获得用户管理器webservice对象
	 * 
	 * @return 用户管理器webservice对象，获取失败时为null
	 */
	public static UserManagementI getSeciUserMWebServiceObj()
	{

		// The two lookup methods differ only in the PORT and SERVICE_NAME entries: here the port
		// comes from WebServicePort, while the authentication lookup uses a fixed string.
		String protocol = "http";
		Map map = new HashMap();

		map.put("PROTOCOL", protocol);
		map.put("ADDRESS", ServerAndClientCfgUtil.getManagerServerIp());
		map.put("PORT", WebServicePort.getWebServicePort());
		map.put("SERVICE_NAME", "seci_usermanagement");

		UserManagementI userManagementI = null;
		// A null context short-circuits to a null result, which the callers above report as an
		// unavailable service.
		GridviewBundleContext context = MainpageBundleContext.getInstance(null, logger);
		if (context == null)
		{
			return userManagementI;
		}
		try
		{
			userManagementI = (UserManagementI) wsContainer.getServiceInstance(map, context, logger,
					UserManagementI.class);
			logger.debug("get webservice : " + userManagementI);
		}
		catch (GridviewException e)
		{
			// Resolution failures are logged, not thrown, leaving the proxy null.
			logger.debug("can not get webservice :" + e);
			logger.logException(e);
		}
		return userManagementI;
	}
	/**
	 * 获得认证webservice对象
	 * 
	 * @return 认证webservice对象，获取失败时为null
	 */
	public static AuthenticationI getSeciAuthServiceObj()
	{

		String protocol = "http";
		Map map = new HashMap();

		map.put("PROTOCOL", protocol);
		map.put("ADDRESS", ServerAndClientCfgUtil.getManagerServerIp());
		map.put("PORT", "10007");
		map.put("SERVICE_NAME", "seci_auth");

		AuthenticationI authenticationI = null;
		// Same null-context short-circuit as the user-management lookup.
		GridviewBundleContext context = MainpageBundleContext.getInstance(null, logger);
		if (context == null)
		{
			return authenticationI;
		}
		try
		{
			authenticationI = (AuthenticationI) wsContainer.getServiceInstance(map, context, logger,
					AuthenticationI.class);
			logger.debug("get webservice : " + authenticationI);
		}
		catch (GridviewException e)
		{
			logger.debug("can not get webservice :" + e);
			logger.logException(e);
		}
		return authenticationI;
	}
}
