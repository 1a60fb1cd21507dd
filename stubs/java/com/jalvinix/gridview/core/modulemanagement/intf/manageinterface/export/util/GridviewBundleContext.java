// Stand-in for the platform's bundle context helper: one instance per subclass, and the services
// of the OSGi framework.
package com.jalvinix.gridview.core.modulemanagement.intf.manageinterface.export.util;

import com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception.GridviewException;
import com.jalvinix.gridview.common.log.application.logprint.export.logger.GLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class GridviewBundleContext {
	private static final Map<Class<?>, GridviewBundleContext> INSTANCES = new ConcurrentHashMap<Class<?>, GridviewBundleContext>();
	private BundleContext bundleContext;

	/**
	 * A call with a context makes the instance of {@code clazz} over it; a call with null returns
	 * that instance (null before one was made).
	 */
	public static GridviewBundleContext getInstance(Class<? extends GridviewBundleContext> clazz,
			BundleContext bundleContext, GLogger logger) throws GridviewException {
		if (bundleContext != null) {
			try {
				GridviewBundleContext instance = clazz.getDeclaredConstructor().newInstance();
				instance.bundleContext = bundleContext;
				INSTANCES.put(clazz, instance);
			} catch (ReflectiveOperationException e) {
				throw new GridviewException("cannot create " + clazz.getName(), e);
			}
		}
		return INSTANCES.get(clazz);
	}

	/** The service registered for {@code clazz}, or null. */
	public Object getOsgiService(Class<?> clazz) {
		ServiceReference<?> reference = bundleContext.getServiceReference(clazz.getName());
		return reference == null ? null : bundleContext.getService(reference);
	}

	/** The stand-in of the remote service {@code clazz}, registered for that interface. */
	public <T> T getPlatformCommService(Class<T> clazz, Map<String, String> address, GLogger logger)
			throws GridviewException {
		Object service = getOsgiService(clazz);
		if (service == null) {
			throw new GridviewException("no service " + clazz.getName() + " at " + address);
		}
		return clazz.cast(service);
	}
}
