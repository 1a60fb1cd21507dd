/*
 * Fetches the license currently loaded in the system from the remote license-control web service
 * and tidies its function list. getLicenseWebservice describes the endpoint: HTTP, the manager
 * server IP from configuration, port 10006 and service mm_licensecontrol. It obtains the proxy
 * through WebServiceContainer, so repeated lookups share one cached proxy. getLicenseInfo queries
 * that proxy and, for a non-zero version, removes duplicate function names. Failures are logged
 * and the method returns null rather than throwing.
 */
package com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils;

import com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception.GridviewException;
import com.jalvinix.gridview.common.log.application.logprint.export.logger.GLogger;
import com.jalvinix.gridview.common.util.service.commonfunction.export.config.ServerAndClientCfgUtil;
import com.jalvinix.gridview.core.modulemanagement.intf.manageinterface.export.util.GridviewBundleContext;
import com.jalvinix.gridview.core.modulemanagement.service.licensecontrol.export.LicenseUseService;
import com.jalvinix.gridview.core.modulemanagement.service.licensecontrol.export.data.LicenseInfo;
import com.jalvinix.gridview.core.modulemanagement.service.licensecontrol.export.exception.GridviewLicenseErrorException;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.gloabalvariable.context.PageFrameBundleContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 功能简介：license服务工具类
 *
 */
public class LicenseServiceUtil {
    private static final GLogger logger = MainpageLogger.getLogger();
    
    private static LicenseUseService getLicenseWebservice(){
        // Stays null when the container raises a GridviewException, so getLicenseInfo skips the
        // query and returns null.
        LicenseUseService licenseUseService = null;
        Map<String, String> map = new HashMap<String, String>();
        map.put("PROTOCOL", "http");
        map.put("ADDRESS", ServerAndClientCfgUtil.getManagerServerIp());
        map.put("PORT", "10006");
        map.put("SERVICE_NAME", "mm_licensecontrol");
        // The container uses this context only when no proxy is cached yet for this endpoint.
        GridviewBundleContext context = PageFrameBundleContext.getInstance(null, logger);
        try {
            licenseUseService = (LicenseUseService) WebServiceContainer.getServiceInstance(map, context, logger, LicenseUseService.class);
        } catch (GridviewException e) {
            logger.logException(e);
            logger.info("get webService failed!");
        }
        
        return licenseUseService;
    }
    
    /**
     * 查询当前系统中加载的license信息
     */
    public static LicenseInfo getLicenseInfo() {
        LicenseUseService lus = getLicenseWebservice();
        LicenseInfo li = null;
        if(lus != null){
            try {
                // If queryLicense throws a GridviewLicenseErrorException, li stays null and null
                // is returned.
                li = lus.queryLicense();
                String[] funcs = li.getFunctions();
                logger.info("version: " + li.getGvVersion());
                logger.info("funcs length: " + (funcs == null ? 0 : funcs.length));
                // Deduplication runs only for a non-zero version; with version 0 the functions
                // array is returned as queried, null included.
                if (li.getGvVersion() != 0) {
                    // A HashSet drops repeats but not order: functions a, b, a become two entries
                    // in no fixed order. A null or empty array becomes an empty array.
                    Set<String> funcSet = new HashSet<String>();
                    if (funcs != null && funcs.length != 0) {
                        for (String fun : funcs) {
                            funcSet.add(fun);
                        }
                    }
                    li.setFunctions(funcSet.toArray(new String[funcSet.size()]));
                    logger.info("after funcs length: " + li.getFunctions().length);
                }
            } catch (GridviewLicenseErrorException e) {
                logger.logException(e);
            }
        }
        return li;
    }
}
