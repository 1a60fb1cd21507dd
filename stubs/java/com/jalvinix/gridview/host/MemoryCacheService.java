// Stand-in for the platform's cache service: named in-memory caches.
package com.jalvinix.gridview.host;

import com.jalvinix.gridview.common.cache.service.basecache.export.conf.CacheProperties;
import com.jalvinix.gridview.common.cache.service.basecache.export.intf.CacheHandlerI;
import com.jalvinix.gridview.common.cache.service.basecache.export.intf.CacheServiceI;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryCacheService implements CacheServiceI {
	private final Map<String, CacheHandlerI> caches = new ConcurrentHashMap<String, CacheHandlerI>();

	public void registerCacheHandler(String name, CacheProperties properties) {
		caches.putIfAbsent(name, new CacheHandlerI() {
			private final Map<String, Object> elements = new ConcurrentHashMap<String, Object>();

			public void putElement(String key, Object value) {
				elements.put(key, value);
			}

			public Object getElement(String key) {
				return elements.get(key);
			}
		});
	}

	public CacheHandlerI getCacheHandler(String name) {
		return caches.get(name);
	}
}
