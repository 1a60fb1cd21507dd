// Stand-in for the platform's cache: one named cache.
package com.jalvinix.gridview.common.cache.service.basecache.export.intf;

public interface CacheHandlerI {

	void putElement(String key, Object value);

	Object getElement(String key);
}
