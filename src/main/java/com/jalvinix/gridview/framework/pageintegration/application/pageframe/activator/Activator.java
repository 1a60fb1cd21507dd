/*
 * Keeps the bundle context and creates the large-screen config at bundle start, then keeps
 * database menu records in step with the bundles whose symbolic names contain "webapp". The first
 * STARTED, STARTLEVEL_CHANGED or PACKAGES_REFRESHED framework event waits 30 seconds and then runs
 * a full pass over all installed bundles. In that pass each matching bundle's menus are inserted
 * if absent or re-enabled if any are marked -1, and one delete call is given the quoted list of
 * the bundle names found. After that pass, frameworkstate is 1, and bundleChanged handles single
 * STARTED, STOPPED and UNINSTALLED events with the same menu calls. The static context, logger and
 * frameworkstate are shared by all three callbacks, and start must run before either listener
 * fires.
 */
package com.jalvinix.gridview.framework.pageintegration.application.pageframe.activator;

import com.jalvinix.gridview.common.log.application.logprint.export.logger.GLogger;
import com.jalvinix.gridview.common.util.service.commonfunction.export.config.ServerAndClientCfgUtil;
import com.jalvinix.gridview.common.util.service.commonfunction.export.log.LogPrinter;
import com.jalvinix.gridview.core.secidentify.po.pomanagement.export.po.Menu;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.export.util.LargeScreenConfig;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.gloabalvariable.context.PageFrameBundleContext;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.service.MenuService;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils.MainpageBundleContext;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils.MainpageLogger;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleListener;
import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.FrameworkListener;

public class Activator implements BundleActivator, BundleListener, FrameworkListener {

	/**
	 * Static, so the package-level getContext and the listener callbacks see the context that
	 * start stored.
	 */
	private  static BundleContext context;

	static BundleContext getContext() {
		return context;
	}

	/**
	 * 0 until the framework-event pass has run, then 1. Only frameworkEvent sets it, and
	 * bundleChanged reads it as its gate.
	 */
	private static int frameworkstate=0;
	private static GLogger logger=null;

	public void start(BundleContext bundleContext) throws Exception {
		Activator.context = bundleContext;
		logger = MainpageLogger.getLogger();
		// Both context holders receive the real context here. LanguageLoader later calls their
		// getInstance with null instead of a context.
		PageFrameBundleContext.getInstance(bundleContext, logger);
		LogPrinter.printBunldeStartLog(logger, bundleContext);

		MainpageBundleContext.getInstance(context,logger);//设置bundle context
         
		// Listeners are added after the context and logger are set, because both callbacks use
		// them.
		context.addBundleListener(this);
	    context.addFrameworkListener(this);
	    
	    //创建大屏配置
	    LargeScreenConfig.createConfig();

	    
	}

	public void stop(BundleContext bundleContext) throws Exception {

		LogPrinter.printBunldeStopLog(logger, bundleContext);
	}

	public void bundleChanged(BundleEvent event) {
		// Bundle events before the initial sync are dropped; that sync reads every installed
		// bundle anyway. As in that sync, only the server node writes menus.
		if (1 == frameworkstate && ServerAndClientCfgUtil.currentNodeIsServer()) {
			Bundle bundle = event.getBundle();
			String bundleSymbolicName = bundle.getSymbolicName();
			// indexOf finds "webapp" anywhere in the name, so "a.b.webapp.c" gives a positive
			// index and is handled. A name starting with "webapp" gives 0, passes this check and
			// is then skipped by the i > 0 test below.
			int i = bundleSymbolicName.indexOf("webapp");
			if (i < 0) {
				return;
			}
			if (i > 0) {
				MenuService menuService = new MenuService();
				try {
					// 如果是启动bundle
					if (event.getType() == BundleEvent.STARTED) {
						// 1.先判断数据库中是否存在
						boolean bln = MenuService.getMenuService().getMenuService().isMenusExist(bundleSymbolicName);
						if (!bln) {
							menuService.insertBundleMenusAndRoles(bundle);
						} else {
							if (bln) {
								int j = 0;
								List<Menu> menuLst = MenuService.getMenuService().getMenuService()
										.getMenuListBySymbolicName(bundleSymbolicName);
								for (Menu m : menuLst) {
									// One menu with status -1, which the STOPPED branch below
									// writes, is enough to reset the whole bundle's menus to 0. So
									// a stopped and restarted bundle has its menus set back to 0.
									if (-1 == m.getStatus()) {
										j = -1;
										break;
									}
								}
								if (j == -1) {
									MenuService.getMenuService().getMenuService().updateMenuStatus(bundleSymbolicName,
											0);
								}
								return;
							}
						}
					} else if (event.getType() == BundleEvent.STOPPED) { // 如果是关闭bundle
						
						MenuService.getMenuService().getMenuService().updateMenuStatus(bundleSymbolicName, -1);
					} else if (event.getType() == BundleEvent.UNINSTALLED) { // 如果去除bundle
						MenuService.getMenuService().getMenuService().deleteMenusByBundleSymbolic(bundleSymbolicName);
					}

				} catch (Exception e) {
					// Failures are logged, not rethrown, so one bad bundle event does not reach
					// the framework's event delivery.
					logger.error("bundleSymbolicName[" + bundleSymbolicName + "] error:" + e);
				}
				return;
			}
		}
	}

	public void frameworkEvent(FrameworkEvent frameworkEvent) {
		logger.info("event type: "+frameworkEvent.getType()+",freameworkevent started: "+FrameworkEvent.STARTED);
		// Whichever of the three events comes first runs the sync, once.
		if (FrameworkEvent.STARTED == frameworkEvent.getType()
				|| FrameworkEvent.STARTLEVEL_CHANGED == frameworkEvent.getType()
				|| FrameworkEvent.PACKAGES_REFRESHED == frameworkEvent.getType()) {
			if (0 == frameworkstate) {
				logger.info("init frameworkevent.......");
				// Collects the names of the bundles seen in this pass as one string of quoted,
				// comma-separated names for the delete call below.
				StringBuffer sb = new StringBuffer();
				MenuService menuService = new MenuService();
				List<String> symbolicnames=new ArrayList<String>();
				// The page-frame name is always in the list, so the list is never empty and the
				// string built below always has at least one quoted name.
				symbolicnames.add("com.jalvinix.pageintegration.application.pageframe");
				logger.debug("frame time sleep start ");
				try {
					// An interrupt only cuts the wait short. It is logged and the pass still runs.
					Thread.sleep(30000);
				} catch (InterruptedException e1) {
					logger.logException(e1);
				}
				logger.debug("frame time sleep end ");
				// The bundle list is taken after the sleep, so bundles installed during the 30 s
				// wait are in this sync.
				Bundle[] bundles = context.getBundles();
				logger.info("currentNodeIsServer: "+ServerAndClientCfgUtil.currentNodeIsServer());
				if (ServerAndClientCfgUtil.currentNodeIsServer()) {
					logger.info("currentNodeIsServer,begin parse menus...");
					for (Bundle b : bundles) {
						String bundleSymbolicName = b.getSymbolicName();
						int i = bundleSymbolicName.indexOf("webapp");
						if (i > 0) {
							// 1.先判断数据库中是否存在
							boolean bln = MenuService.getMenuService().getMenuService()
									.isMenusExist(bundleSymbolicName);
							if (!bln) {
								menuService.insertBundleMenusAndRoles(b);
							} else {
								if (bln) {
									int j = 0;
									List<Menu> menuLst = MenuService.getMenuService().getMenuService()
											.getMenuListBySymbolicName(bundleSymbolicName);
									for (Menu m : menuLst) {
										if (-1 == m.getStatus()) {
											j = -1;
											break;
										}
									}
									if (j == -1) {
										MenuService.getMenuService().getMenuService()
												.updateMenuStatus(bundleSymbolicName, 0);
									}
								}
							}
							// A name is added whether its menus were inserted, updated or left
							// alone.
							symbolicnames.add(bundleSymbolicName);
						}
					}
					String[] s=symbolicnames.toArray(new String[symbolicnames.size()]);
					// m is the last index, so only the last name lacks a trailing comma. For
					// example, names a and b give 'a','b'.
					int m=s.length-1;
					for(int j=0;j<s.length;j++){
						if(j==m){
							sb.append("'").append(s[j]).append("'");
						}else{
							sb.append("'").append(s[j]).append("',");
						}
						
					}
					try {
						// A failure here is logged, and frameworkstate is still set to 1 below.
						MenuService.getMenuService().getMenuService().deleteMenusNotExistsedByBundleSymbolic(sb.toString());
						logger.debug("deleteMenusNotExistsedByBundleSymbolic end");
					} catch (Exception e) {
						logger.logException(e);
					}
				}
				// Set even on a non-server node and after a failed delete, so later framework
				// events never repeat the pass.
				frameworkstate = 1;
			}
		} else if ((frameworkEvent.getType() & FrameworkEvent.ERROR) != 0) {
			logger.error("Framework ERROR: " + frameworkEvent.getBundle());
		}

	}

}
