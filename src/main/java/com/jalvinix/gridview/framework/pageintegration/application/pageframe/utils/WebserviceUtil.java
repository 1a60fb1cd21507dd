/*
 * Looks up two remote services on the manager server, user-online and system-info management,
 * through WebServiceContainer. Each method builds the same HTTP endpoint description, differing
 * only in the service name, takes its port from WebServicePort, and gets the bundle context from
 * MainpageBundleContext. A failure at either step is logged and yields null, so callers must
 * null-check. Proxies that are created successfully are cached and shared across calls.
 */
package com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils;

import com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception.GridviewException;
import com.jalvinix.gridview.common.log.application.logprint.export.logger.GLogger;
import com.jalvinix.gridview.common.util.service.commonfunction.export.config.ServerAndClientCfgUtil;
import com.jalvinix.gridview.common.util.service.commonfunction.export.port.WebServicePort;
import com.jalvinix.gridview.core.modulemanagement.intf.manageinterface.export.util.GridviewBundleContext;
import com.jalvinix.gridview.core.secidentify.intf.authentication.export.UserOnlineI;
import com.jalvinix.gridview.core.sysmanagement.intf.sysinfomanagement.export.SysInfoManagementI;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能简介：webService访问工具类
 * 
 
 */
public class WebserviceUtil {
    private static GLogger logger = MainpageLogger.getLogger();

    /**
     * 获取访问用户在线服务的接口
     * @return 用户在线服务的接口
     */
    public static UserOnlineI getUserOnlineWebservice() {
        UserOnlineI userOnlineI = null;
        Map<String, String> map = new HashMap<String, String>();
        map.put("PROTOCOL", "http");
        // 从配置获取ip地址
        map.put("ADDRESS", ServerAndClientCfgUtil.getManagerServerIp());
        // 获取webservice端口号
        map.put("PORT", WebServicePort.getWebServicePort());
        map.put("SERVICE_NAME", "seci_useronline");
        logger.info("license webservice paramap: " + map);
        // When the context is null, the method returns null without touching the cache.
        GridviewBundleContext context = MainpageBundleContext.getInstance(null, logger);
        if (context == null) {
            return userOnlineI;
        }
        try {
            // The first call creates the proxy; later calls with the same IP, port and name return
            // the cached one, whatever context is passed.
            userOnlineI = (UserOnlineI) WebServiceContainer.getServiceInstance(map, context, logger,
                            UserOnlineI.class);
        } catch (GridviewException e) {
            logger.logException(e);
            logger.info("get webService failed!");
        }

        return userOnlineI;
    }

    /**
     * 获取系统信息管理服务的接口
     */
    public static SysInfoManagementI getSysinfoService() {
        SysInfoManagementI sysInfoI = null;
        Map<String, String> map = new HashMap<String, String>();
        map.put("PROTOCOL", "http");
        // 从配置获取ip地址
        map.put("ADDRESS", ServerAndClientCfgUtil.getManagerServerIp());
        // 获取webservice端口号
        map.put("PORT", WebServicePort.getWebServicePort());
        // Only the service name and the cast target differ from getUserOnlineWebservice, so the
        // two proxies sit under different cache keys.
        map.put("SERVICE_NAME", "sys_infomanagement");
        logger.info("license webservice paramap: " + map);
        GridviewBundleContext context = MainpageBundleContext.getInstance(null, logger);
        // When the context is null, the method returns null without calling the container, as in
        // getUserOnlineWebservice.
        if (context == null) {
            return sysInfoI;
        }
        try {
            sysInfoI = (SysInfoManagementI) WebServiceContainer.getServiceInstance(map, context,
                            logger, SysInfoManagementI.class);
        } catch (GridviewException e) {
            logger.logException(e);
            logger.info("get webService failed!");
        }

        return sysInfoI;
    }
}
