// Stand-in for the platform's cache service: named caches.
package com.jalvinix.gridview.common.cache.service.basecache.export.intf;

import com.jalvinix.gridview.common.cache.service.basecache.export.conf.CacheProperties;

public interface CacheServiceI {

	void registerCacheHandler(String name, CacheProperties properties);

	/** The cache registered as {@code name}, or null. */
	CacheHandlerI getCacheHandler(String name);
}
