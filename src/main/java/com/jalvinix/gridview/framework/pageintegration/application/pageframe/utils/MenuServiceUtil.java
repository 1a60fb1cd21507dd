/*
 * Holds a MenuServiceI that is injected through setMenuService and read back with getMenuService.
 * The getter returns null until the setter has run, and nothing here checks for that.
 */
package com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils;

import com.jalvinix.gridview.common.log.application.logprint.export.logger.GLogger;
import com.jalvinix.gridview.core.secidentify.intf.permission.export.intf.MenuServiceI;

/**
 * 类功能简介：MenuService的依赖注入类
 * 
 *
 */
public class MenuServiceUtil {
    protected GLogger objLogger = MainpageLogger.getLogger();
    private MenuServiceI menuService;

    /**
     * 获取menuServcie的实例
     */
    
    public MenuServiceI getMenuService() {
        return menuService;
    }
    
    /**
     * 设置menuService的实例
     * 
     * @param menuService
     *            menuService的实例
     */
    public void setMenuService(MenuServiceI menuService) {
        this.menuService = menuService;
    }
}
