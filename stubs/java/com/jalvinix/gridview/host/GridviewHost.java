// The start of the program, standing in for the platform host: it opens the platform database,
// starts Felix with the platform service stand-ins, installs and starts the page-frame bundle and
// every jar of the bundles folder, and serves each bundle that has a Web-ContextPath in Jetty.
// Settings (Java system properties): gridview.store, gridview.http.port (0: a free port),
// gridview.bundles, gridview.bundle.jar, gridview.user, gridview.server.
package com.jalvinix.gridview.host;

import com.jalvinix.gridview.common.cache.service.basecache.export.intf.CacheServiceI;
import com.jalvinix.gridview.common.database.service.connectionservice.export.intf.dataquery.DataQueryI;
import com.jalvinix.gridview.common.database.service.connectionservice.export.intf.dataupdate.DataUpdateI;
import com.jalvinix.gridview.common.logaudit.service.audit.export.intf.SysLogAuditServiceI;
import com.jalvinix.gridview.common.util.service.commonfunction.export.config.GridviewConfigUtil;
import com.jalvinix.gridview.core.modulemanagement.intf.manageinterface.export.cm.PlatformConfigurationRWServiceI;
import com.jalvinix.gridview.core.modulemanagement.intf.manageinterface.export.extension.ExtensionServiceI;
import com.jalvinix.gridview.core.modulemanagement.service.licensecontrol.export.LicenseUseService;
import com.jalvinix.gridview.core.secidentify.intf.authentication.export.AuthenticationI;
import com.jalvinix.gridview.core.secidentify.intf.authentication.export.UserOnlineI;
import com.jalvinix.gridview.core.secidentify.intf.permission.export.intf.MenuServiceI;
import com.jalvinix.gridview.core.secidentify.intf.permission.export.intf.RoleServiceI;
import com.jalvinix.gridview.core.secidentify.intf.usermanagement.export.UserManagementI;
import com.jalvinix.gridview.core.sysmanagement.intf.sysinfomanagement.export.SysInfoManagementI;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.felix.framework.Felix;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

public class GridviewHost {
	private final Framework felix;
	private final Server jetty;

	private GridviewHost(Framework felix, Server jetty) {
		this.felix = felix;
		this.jetty = jetty;
	}

	public static void main(String[] args) throws Exception {
		GridviewHost host = start();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try {
				host.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}));
		System.out.println("Gridview page frame: http://localhost:" + host.port() + "/pageframe/main/mainpage.action");
		host.jetty.join();
	}

	/** Starts the program with the settings of the system properties. */
	public static GridviewHost start() throws Exception {
		String store = GridviewConfigUtil.queryConfigurationStoreDir();
		new File(store).mkdirs();
		PlatformDatabase.open(store);

		Map<String, String> config = new HashMap<String, String>();
		config.put(Constants.FRAMEWORK_STORAGE, new File(store, "felix-cache").getAbsolutePath());
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		config.put(Constants.FRAMEWORK_BOOTDELEGATION, "*");
		config.put(Constants.FRAMEWORK_BUNDLE_PARENT, Constants.FRAMEWORK_BUNDLE_PARENT_APP);
		Framework felix = new Felix(config);
		felix.init();
		BundleContext system = felix.getBundleContext();
		register(system, new JdbcDataService(), DataQueryI.class, DataUpdateI.class);
		register(system, new MenuRoleStore(), MenuServiceI.class, RoleServiceI.class);
		register(system, new UserServices(), UserManagementI.class, UserOnlineI.class);
		register(system, new StoreConfiguration(), PlatformConfigurationRWServiceI.class, SysInfoManagementI.class);
		register(system, new BundleExtensionRegistry(system), ExtensionServiceI.class);
		register(system, new MemoryCacheService(), CacheServiceI.class);
		register(system, new AuditLogService(), SysLogAuditServiceI.class);
		register(system, new RefusingLicenseServer(), LicenseUseService.class);
		register(system, new AuthenticationI() { }, AuthenticationI.class);

		List<File> jars = new ArrayList<File>();
		jars.add(new File(System.getProperty("gridview.bundle.jar", "target/pageframe.jar")));
		File[] more = new File(System.getProperty("gridview.bundles", "bundles")).listFiles((dir, name) -> name.endsWith(".jar"));
		if (more != null) {
			Arrays.sort(more);
			jars.addAll(Arrays.asList(more));
		}
		for (File jar : jars) {
			system.installBundle(jar.getAbsoluteFile().toURI().toString()).start();
		}
		felix.start();

		Server jetty = new Server(Integer.getInteger("gridview.http.port", 8080));
		ContextHandlerCollection contexts = new ContextHandlerCollection();
		for (Bundle bundle : system.getBundles()) {
			String contextPath = bundle.getHeaders().get("Web-ContextPath");
			if (contextPath != null) {
				contexts.addHandler(webApp(contextPath, new File(URI.create(bundle.getLocation()))));
			}
		}
		jetty.setHandler(contexts);
		jetty.start();
		return new GridviewHost(felix, jetty);
	}

	private static void register(BundleContext context, Object service, Class<?>... types) {
		String[] names = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			names[i] = types[i].getName();
		}
		context.registerService(names, service, null);
	}

	/** The web application of a bundle jar, JSP enabled. */
	private static WebAppContext webApp(String contextPath, File jar) {
		WebAppContext context = new WebAppContext();
		context.setContextPath("/" + contextPath);
		context.setWar(jar.getAbsolutePath());
		context.setParentLoaderPriority(true);
		context.setAttribute("org.eclipse.jetty.containerInitializers",
				Arrays.asList(new ContainerInitializer(new JettyJasperInitializer(), null)));
		context.addBean(new ServletContainerInitializersStarter(context), true);
		return context;
	}

	public int port() {
		return ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
	}

	public BundleContext bundleContext() {
		return felix.getBundleContext();
	}

	public void stop() throws Exception {
		jetty.stop();
		felix.stop();
		felix.waitForStop(10000);
		PlatformDatabase.close();
	}
}
