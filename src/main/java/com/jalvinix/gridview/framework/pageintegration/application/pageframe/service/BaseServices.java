/*
 * Abstract base for the menu services: subclasses build the menu navigation data for a role, and
 * the static getters hand out two utility holders shared by every subclass and caller. Each getter
 * fills its holder with the menu or role service from the OSGi registry, looked up through
 * PageFrameBundleContext, only while the holder has none, then returns that same holder.
 */
package com.jalvinix.gridview.framework.pageintegration.application.pageframe.service;

import com.jalvinix.gridview.common.log.application.logprint.export.logger.GLogger;
import com.jalvinix.gridview.core.secidentify.intf.permission.export.intf.MenuServiceI;
import com.jalvinix.gridview.core.secidentify.intf.permission.export.intf.RoleServiceI;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.gloabalvariable.context.PageFrameBundleContext;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils.MainpageLogger;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils.MenuServiceUtil;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils.RoleServiceUtil;

/**
 * 
 * 功能：菜单服务的基类，持有注入了框架中菜单服务和角色服务的工具类
 */
public abstract class BaseServices
{
	protected static GLogger logger = MainpageLogger.getLogger();

	/**
	 * One instance for the whole class, so a service set here by one caller is seen by all later
	 * callers.
	 */
	private static MenuServiceUtil menuServiceUtil = new MenuServiceUtil();

	private static RoleServiceUtil roleServiceUtil = new RoleServiceUtil();

	/**
	 * 得到菜单导航数据
	 * 
	 * @param roleId
	 * @return 菜单导航数据
	 */
	public abstract String createMenuStructure(String roleId);

	/**
	 * 返回注入了框架中MenuServiceI的工具类
	 */
	public static MenuServiceUtil getMenuService()
	{
		// The lookup runs only while no service is set, so a lookup that returned null is tried
		// again on the next call.
		if (null == menuServiceUtil.getMenuService())
		{
			menuServiceUtil.setMenuService((MenuServiceI) PageFrameBundleContext.getInstance(null, logger)
					.getOsgiService(MenuServiceI.class));
		}
		return menuServiceUtil;
	}

	/**
	 * 返回注入了框架中RoleServiceI的工具类
	 */
	public static RoleServiceUtil getRoleService()
	{
		// Same lazy lookup as the menu service: repeated until a service is found, then the held
		// one is reused.
		if (null == roleServiceUtil.getRoleService())
		{
			roleServiceUtil.setRoleService((RoleServiceI) PageFrameBundleContext.getInstance(null, logger)
					.getOsgiService(RoleServiceI.class));
		}
		return roleServiceUtil;
	}
}
