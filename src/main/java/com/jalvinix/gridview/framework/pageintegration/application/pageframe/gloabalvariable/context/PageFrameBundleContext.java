/*
 * Supplies the page-frame bundle context by asking GridviewBundleContext.getInstance for the
 * instance keyed by PageFrameBundleContext.class. Any exception is logged through the given logger
 * and null is returned, so callers must check for null.
 */
package com.jalvinix.gridview.framework.pageintegration.application.pageframe.gloabalvariable.context;

import com.jalvinix.gridview.common.log.application.logprint.export.logger.GLogger;
import com.jalvinix.gridview.core.modulemanagement.intf.manageinterface.export.util.GridviewBundleContext;

import org.osgi.framework.BundleContext;

/**
 * MainPage Bundle Context
 */
public class PageFrameBundleContext extends GridviewBundleContext
{
	/**
     * 功能：获取 PageFrameBundleContext 实例
     * @param bundleContext  bundle上下文
     * @param logger   日志
     * @return 返回PageFrameBundleContext实例
     */
	public static GridviewBundleContext getInstance(final BundleContext bundleContext,GLogger logger)
	{
		GridviewBundleContext result = null;

		try
		{
			result = GridviewBundleContext.getInstance( PageFrameBundleContext.class,bundleContext, logger);
		}catch( Exception e )
		{
			logger.logException( e );
		}
		return result;
	}
}
