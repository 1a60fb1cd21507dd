// Stand-in for the platform's update service of the platform database.
package com.jalvinix.gridview.common.database.service.connectionservice.export.intf.dataupdate;

import com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception.GridviewException;
import com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception.GridviewNullPointerException;

import java.util.List;

public interface DataUpdateI {

	/** Runs {@code sql} with the {@code ?} parameters bound; the rows changed. */
	int updateData(String sql, String dataSourceName, Object[] args) throws GridviewNullPointerException;

	/** Runs {@code sql} once a bean, its {@code :name} parameters read from the bean's properties. */
	int[] batchParameterizedUpdateData(String sql, List<?> beans, String dataSourceName) throws GridviewException;
}
