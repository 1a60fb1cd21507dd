// Stand-in for the platform's cache settings; the in-memory caches keep every element.
package com.jalvinix.gridview.common.cache.service.basecache.export.conf;

public class CacheProperties {
	private boolean eternal;
	private int maxElementsOnDisk;
	private boolean overflowToDisk;

	public void setEternal(boolean eternal) {
		this.eternal = eternal;
	}

	public void setMaxElementsOnDisk(int maxElementsOnDisk) {
		this.maxElementsOnDisk = maxElementsOnDisk;
	}

	public void setOverflowToDisk(boolean overflowToDisk) {
		this.overflowToDisk = overflowToDisk;
	}
}
