/*
 * Supplies this bundle's GridviewBundleContext by asking the base class for the instance keyed by
 * MainpageBundleContext. Any exception is logged and null is returned, and WebserviceUtil checks
 * for that null before use.
 */
package com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils;

import com.jalvinix.gridview.common.log.application.logprint.export.logger.GLogger;
import com.jalvinix.gridview.core.modulemanagement.intf.manageinterface.export.util.GridviewBundleContext;

import org.osgi.framework.BundleContext;

public class MainpageBundleContext extends GridviewBundleContext {
    
    public static GridviewBundleContext getInstance(BundleContext bundleContext, GLogger logger) {
        GridviewBundleContext bc = null;
        try {
            bc = GridviewBundleContext.getInstance(MainpageBundleContext.class, bundleContext, logger);
        } catch (Exception e) {
            logger.logException(e);
        }
        return bc;
    }

}
