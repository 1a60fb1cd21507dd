// Stand-in for the platform's data query and update services, over spring-jdbc on the platform
// database.
package com.jalvinix.gridview.host;

import com.jalvinix.gridview.common.database.service.connectionservice.export.intf.dataquery.DataQueryI;
import com.jalvinix.gridview.common.database.service.connectionservice.export.intf.dataupdate.DataUpdateI;
import com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception.GridviewException;
import com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception.GridviewNullPointerException;

import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSourceUtils;

public class JdbcDataService implements DataQueryI, DataUpdateI {

	public <T> List<T> queryForBeanList(String sql, Class<T> clazz, Object[] args) {
		return PlatformDatabase.jdbc().query(sql, BeanPropertyRowMapper.newInstance(clazz), args);
	}

	public int updateData(String sql, String dataSourceName, Object[] args) throws GridviewNullPointerException {
		if (sql == null) {
			throw new GridviewNullPointerException("sql is null");
		}
		return PlatformDatabase.jdbc().update(sql, args);
	}

	public int[] batchParameterizedUpdateData(String sql, List<?> beans, String dataSourceName)
			throws GridviewException {
		try {
			return new NamedParameterJdbcTemplate(PlatformDatabase.jdbc())
					.batchUpdate(sql, SqlParameterSourceUtils.createBatch(beans));
		} catch (DataAccessException e) {
			throw new GridviewException(e.getMessage(), e);
		}
	}
}
