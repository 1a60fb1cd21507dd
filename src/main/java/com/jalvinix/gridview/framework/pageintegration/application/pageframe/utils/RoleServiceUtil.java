/*
 * Holds a RoleServiceI that is injected through setRoleService and read back with getRoleService.
 * The getter returns null until the setter has run, and nothing here checks for that.
 */
package com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils;

import com.jalvinix.gridview.common.log.application.logprint.export.logger.GLogger;
import com.jalvinix.gridview.core.secidentify.intf.permission.export.intf.RoleServiceI;

/**
 * 类功能简介：roleService的依赖注入类
 * 
 *
 */
public class RoleServiceUtil {
    protected GLogger objLogger = MainpageLogger.getLogger();
    private RoleServiceI roleService;

    /**
     * 返回roleServcie的实例
     */
    public RoleServiceI getRoleService() {
        return roleService;
    }
    
    /**
     * 设置roleService的实例
     * 
     * @param roleService
     *            roleService的实例
     */
    public void setRoleService(RoleServiceI roleService) {
        this.roleService = roleService;
    }
}
