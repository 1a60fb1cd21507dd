/*
 * Keeps each user's navigation-bar shortcuts as rows in gv_core_shortcutmenu and reads them joined
 * with the menu definitions in gv_seci_menu. It also lists the default and the still-unchosen
 * shortcut menus that a role may use. Query methods fetch a DataQueryI and update methods fetch a
 * DataUpdateI from PageFrameBundleContext on every call. When that lookup fails, queries return
 * null and updates return 0. The injected menu service feeds a private helper that builds shortcut
 * candidates from a role's menus in memory.
 */
package com.jalvinix.gridview.framework.pageintegration.application.pageframe.service;

import com.jalvinix.gridview.common.database.service.connectionservice.export.intf.dao.BaseDaoI;
import com.jalvinix.gridview.common.database.service.connectionservice.export.intf.dataquery.DataQueryI;
import com.jalvinix.gridview.common.database.service.connectionservice.export.intf.dataupdate.DataUpdateI;
import com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception.GridviewException;
import com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception.GridviewNullPointerException;
import com.jalvinix.gridview.common.log.application.logprint.export.logger.GLogger;
import com.jalvinix.gridview.common.util.service.commonfunction.export.util.GuidGen;
import com.jalvinix.gridview.core.secidentify.intf.permission.export.intf.MenuServiceI;
import com.jalvinix.gridview.core.secidentify.po.pomanagement.export.po.Menu;
import com.jalvinix.gridview.core.secidentify.po.pomanagement.export.po.QuickMenu;
import com.jalvinix.gridview.core.secidentify.po.pomanagement.export.po.QuickMenuVo;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.gloabalvariable.context.PageFrameBundleContext;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils.MainpageLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * <p>Description: 导航条快捷方式设置模块业务逻辑实现类</p>
 */
public class NavigationServiceImpl implements NavigationServiceI {

    private BaseDaoI baseDao;

    //添加的菜单服务类,以为快捷方式有菜单表里的菜单组成
    private MenuServiceI menuService;

    //application日志
    private static GLogger logger = MainpageLogger.getLogger();

    @Override
    public List<QuickMenuVo> queryQuickMenuList(String userId) {
        logger.debug("[userId]: " + userId);
        List<QuickMenuVo> lstvo = null;

        // Joins the user's shortcut rows to their menu rows, so each result carries both the row
        // id and order and the menu's display fields; the aliases give camel-case names such as
        // orderNum for mapping into QuickMenuVo.
        String sql = "SELECT gcs.ID as id,gcs.ORDER_NUM as orderNum,gcs.USER_ID as userId,"
                + "gsm.MENU_ID as menuId,gsm.MENU_NAME menuName,gsm.MENU_PARENT AS menuParent,"
                + "gsm.ACTION_DEST as actionDest,gsm.SHORTCUT_SIZE as shortCutSize,gsm.IS_SHORTCUT as isShortCut,"
                + "gsm.IS_DEFAULTSHORTCUT as isDefaultShortCut,gsm.SHORTCUT_ICON as shortCutIcon "
                + "FROM gv_core_shortcutmenu gcs JOIN gv_seci_menu gsm ON " + "gcs.MENU_ID = gsm.MENU_ID "
                + "WHERE gcs.USER_ID = ?";

        DataQueryI di = this.getDataQueryI();

        // A failed service lookup yields null, not an empty list, so callers must handle null.
        if (di == null) {
            return null;
        }

        lstvo = di.queryForBeanList(sql, QuickMenuVo.class, new Object[] { userId });
        logger.debug("[lstvo]: " + lstvo);
        return lstvo;
    }

    public List<QuickMenuVo> queryDefaultQuickMenuListByRole(String roleId) {
        logger.debug("[roleId]: " + roleId);
        List<QuickMenuVo> lstvo = null;

        // Default shortcuts for a role are menus granted to that role and flagged
        // IS_DEFAULTSHORTCUT = 1, whose parent is absent, is the literal 'screen', or is itself
        // granted to the same role; that is why roleId is bound twice below.
        String sql = "SELECT gsm.MENU_ID AS menuId,gsm.MENU_PARENT AS menuParent,"
                + "gsm.MENU_NAME AS menuName,gsm.ACTION_DEST AS actionDest,gsm.IS_SHORTCUT isShortCut,"
                + "gsm.IS_DEFAULTSHORTCUT AS isDefaultShortCut,gsm.SHORTCUT_ICON AS shortCutIcon,"
                + "gsm.SHORTCUT_SIZE AS shortCutSize "
                + "FROM gv_seci_menu gsm JOIN gv_seci_rolemenu gsr ON gsm.MENU_ID = "
                + "gsr.MENU_ID WHERE gsr.ROLE_ID = ? AND gsm.IS_DEFAULTSHORTCUT =1 "
                + "AND (gsm.MENU_PARENT IS NULL  OR gsm.MENU_PARENT ='screen' OR gsm.MENU_PARENT IN "
                + "(SELECT menu_id FROM gv_seci_rolemenu WHERE role_id = ?))";

        DataQueryI di = this.getDataQueryI();

        if (di == null) {
            return null;
        }

        lstvo = di.queryForBeanList(sql, QuickMenuVo.class, new Object[] { roleId, roleId });
        logger.debug("[lstvo]： " + lstvo);
        return lstvo;
    }

    public List<QuickMenuVo> queryNoSetQuickMenuList(String roleId,String userId) {

        logger.debug("[roleId]: " + roleId);
        List<QuickMenuVo> lstvos = null;

        // Selectable shortcuts: menus granted to the role with IS_SHORTCUT = 1, whose parent is
        // absent or granted to the role, minus any menu the user already has a shortcut row for.
        // The bind order roleId, roleId, userId follows the three placeholders.
        String sql = "SELECT gsm.MENU_ID AS menuId,gsm.MENU_NAME AS menuName,"
                + "gsm.MENU_PARENT AS menuParent,gsm.ACTION_DEST AS actionDest,"
                + "gsm.IS_SHORTCUT isShortCut,gsm.IS_DEFAULTSHORTCUT AS isDefaultShortCut,"
                + "gsm.SHORTCUT_ICON AS shortCutIcon,gsm.SHORTCUT_SIZE AS shortCutSize "
                + "FROM gv_seci_menu gsm JOIN gv_seci_rolemenu gsr ON gsm.MENU_ID = "
                + "gsr.MENU_ID WHERE gsr.ROLE_ID = ? AND gsm.IS_SHORTCUT = 1 "
                + "AND (gsm.MENU_PARENT IS NULL OR gsm.MENU_PARENT IN (SELECT "
                + "menu_id FROM gv_seci_rolemenu WHERE role_id = ?)) AND gsm.MENU_ID NOT "
                + "IN (SELECT menu_id FROM gv_core_shortcutmenu gcs WHERE gcs.USER_ID = ?)";

        DataQueryI di = this.getDataQueryI();

        if (di == null) {
            return null;
        }

        lstvos = di.queryForBeanList(sql, QuickMenuVo.class, new Object[] { roleId, roleId, userId });
        logger.debug("[lstvosSize]: " + lstvos.size());
        return lstvos;

    }

    /**
     * Deletes one row per entry by its id and sums the affected-row counts; an entry whose delete
     * throws GridviewNullPointerException is logged and skipped. For example, three entries where
     * the second throws return 2 if the others each delete one row.
     */
    public int deleteQuickMenuByVo(List<QuickMenuVo> lstvo) {
        logger.debug("[lstvo]: " + lstvo);
        int i = 0;
        // Null or empty input returns 0 before any service lookup.
        if (lstvo == null || lstvo.size() == 0) {
            return i;
        }

        DataUpdateI duService = this.getDataUpdateI();
        if (duService == null) {
            return i;
        }

        String sql = "delete from gv_core_shortcutmenu where id = ?";

        for (QuickMenuVo quickMenuVo : lstvo) {
            try {
                int j = duService.updateData(sql, null, new Object[] { quickMenuVo.getId() });
                i += j;
            }
            catch (GridviewNullPointerException e) {
                logger.logException(e);
            }
        }

        return i;
    }

    public int saveQuickMenuByQuickMenuPo(List<QuickMenu> lstpo) {

        logger.debug("[lstpo]: " + lstpo);
        int i = 0;
        if (lstpo == null || lstpo.size() == 0) {
            return i;
        }
        DataUpdateI duService = this.getDataUpdateI();
        if (duService == null) {
            return i;
        }

        // The named placeholders :id, :menuId, :userId and :order are filled from each QuickMenu
        // in the batch.
        String sql = "insert into " + "gv_core_shortcutmenu" + "(" + "id," + "menu_id," + "user_id,"
                + "order_num" + ") values(" + ":id, " + ":menuId, " + ":userId, " + ":order" + ")";

        try {
            int is[] = duService.batchParameterizedUpdateData(sql, lstpo, null);
            // The result is the length of the batch result array, one per statement, not the sum
            // of affected rows; four POs give 4. On GridviewException it stays 0.
            i = is.length;
        }
        catch (GridviewException e) {
            logger.logException(e);
        }
        return i;
    }

    /**
     * Removes a single shortcut row by the PO's id; returns 0 for null input, a missing service or
     * a caught exception.
     */
    public int deleteQuickMenuByQuickMenuPo(QuickMenu qm) {
        logger.debug("[qm]: " + qm);
        if (qm == null) {
            return 0;
        }

        DataUpdateI duService = this.getDataUpdateI();
        if (duService == null) {
            return 0;
        }

        String sql = "delete from gv_core_shortcutmenu where id = ?";
        int result = 0;

        try {
            result = duService.updateData(sql, null, new Object[] { qm.getId() });
        }
        catch (GridviewNullPointerException e) {
            logger.logException(e);
        }
        return result;
    }

    /**
     * 功能：基于角色id查询出壳上所有的快捷方式
     * 
     * @param roleId
     * @return List<QuickMenuVo>
     */
    private List<QuickMenuVo> queryAllQuickMenuByRoleId(String roleId) {

        List<QuickMenuVo> lstvo = null;

        // 通过角色id获得角色下的所有的菜单

        Set<Menu> ms = menuService.getMenuListByRoleId(roleId);
        // A null or empty menu set returns null rather than an empty list.
        if (ms == null || ms.size() == 0) {
            return lstvo;
        }
        lstvo = new ArrayList<QuickMenuVo>();
        for (Menu menu : ms) {
            // Keeps only menus that may be shortcuts but are not defaults, so every entry built
            // below gets isShortCut 1 and isDefaultShortCut 0.
            if (menu.getShortcut() && !menu.getIsDefaultShortCut()) {
                QuickMenuVo qv = new QuickMenuVo();
                // A fresh GUID per entry means ids differ on each call for the same role.
                qv.setId(GuidGen.getGUID());
                qv.setMenuId(menu.getMenuId());
                qv.setMenuName(menu.getMenuName());
                qv.setMenuParent(menu.getMenuParent());
                qv.setShortCutIcon(menu.getShortcutIcon());
                qv.setShortCutSize(menu.getShortcutSize());
                qv.setIsDefaultShortCut(menu.getIsDefaultShortCut() ? 1 : 0);
                qv.setIsShortCut(menu.getShortcut() ? 1 : 0);
                lstvo.add(qv);
            }
        }
        return lstvo;
    }

    /**
     * [功能简述]：获得DataQueryI
     * 
     * @return DataQueryI
     */
    private DataQueryI getDataQueryI() {
        DataQueryI dqService = null;
        try {
            // The service is looked up anew on each call; any exception is logged and null is
            // returned instead.
            dqService = (DataQueryI) PageFrameBundleContext.getInstance(null, logger)
                    .getOsgiService(DataQueryI.class);
        }
        catch (Exception e) {
            logger.logException(e);
        }

        return dqService;
    }

    /**
     * [功能简述]：获取DataUpdateI
     * 
     * @return DataUpdateI
     */
    private DataUpdateI getDataUpdateI() {
        DataUpdateI duService = null;
        try {
            // Same lookup pattern as getDataQueryI: a failure is logged and null returned, which
            // update methods turn into a result of 0.
            duService = (DataUpdateI) PageFrameBundleContext.getInstance(null, logger)
                    .getOsgiService(DataUpdateI.class);
        }
        catch (Exception e) {
            logger.logException(e);
        }

        return duService;
    }

    public BaseDaoI getBaseDao() {
        return baseDao;
    }

    public void setBaseDao(BaseDaoI baseDao) {
        this.baseDao = baseDao;
    }

    public MenuServiceI getMenuService() {
        return menuService;
    }

    /**
     * Must be set before the role-based helper runs, which calls it directly.
     */
    public void setMenuService(MenuServiceI menuService) {
        this.menuService = menuService;
    }
}
