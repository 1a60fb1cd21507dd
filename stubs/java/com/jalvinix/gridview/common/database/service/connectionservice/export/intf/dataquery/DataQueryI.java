// Stand-in for the platform's query service of the platform database.
package com.jalvinix.gridview.common.database.service.connectionservice.export.intf.dataquery;

import java.util.List;

public interface DataQueryI {

	/** Rows of {@code sql} with the {@code ?} parameters bound, mapped to beans by column alias. */
	<T> List<T> queryForBeanList(String sql, Class<T> clazz, Object[] args);
}
