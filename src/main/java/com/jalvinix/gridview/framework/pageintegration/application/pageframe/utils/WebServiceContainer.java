/*
 * Caches web service proxies in a static map, so each endpoint is created once and then reused
 * while the class is loaded.
 */
package com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils;

import com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception.GridviewException;
import com.jalvinix.gridview.common.log.application.logprint.export.logger.GLogger;
import com.jalvinix.gridview.core.modulemanagement.intf.manageinterface.export.util.GridviewBundleContext;

import java.util.HashMap;
import java.util.Map;

/**
 * webservice工具类
 */

public class WebServiceContainer {

    // 存储webservice的map
    private static Map<String, Object> objWebServiceMap = new HashMap<String, Object>();

    /**
     * 协议、地址、端口和名称都相同的webservice在map中为同一对象
     */
    public static synchronized <T> Object getServiceInstance(final Map<String, String> wsMap,
                    final GridviewBundleContext gbc, final GLogger objLogger, final Class<T> clazz)
                                    throws GridviewException {
        String protocol = wsMap.get("PROTOCOL");
        String hostAddr = wsMap.get("ADDRESS");
        String hostPort = wsMap.get("PORT");
        String serviceName = wsMap.get("SERVICE_NAME");
        // The key joins protocol, address, port and service name with colons, and a missing entry
        // appears as the text null. The class is not part of the key, so an endpoint requested as
        // a different interface returns the already cached object.
        String key = protocol + ":" + hostAddr + ":" + hostPort + ":" + serviceName;
        Object objInstance = WebServiceContainer.objWebServiceMap.get(key);
        if (objInstance == null) {
            // If creation throws, nothing is stored and the exception reaches the caller. Because
            // the method is synchronized, two threads cannot both create the same endpoint.
            objInstance = gbc.getPlatformCommService(clazz, wsMap, objLogger);
            WebServiceContainer.objWebServiceMap.put(key, objInstance);
            objLogger.debug("CareHere: service(" + clazz.getName() + ", " + key + ") insert OK!");
        } else {
            objLogger.debug("CareHere: service(" + clazz.getName() + "," + key
                            + ") already exist!");
        }
        return objInstance;
    }

}
