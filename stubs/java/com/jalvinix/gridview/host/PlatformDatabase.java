// Stand-in for the platform's database: an H2 file database in the configuration store with the
// platform's tables and seed rows, and the tables of the page-frame bundle.
package com.jalvinix.gridview.host;

import java.io.File;

import org.h2.jdbcx.JdbcConnectionPool;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

public class PlatformDatabase {
	private static JdbcConnectionPool pool;
	private static JdbcTemplate jdbc;

	static void open(String storeDir) {
		pool = JdbcConnectionPool.create("jdbc:h2:" + new File(storeDir, "gridview-db").getAbsolutePath(), "sa", "");
		new ResourceDatabasePopulator(new ClassPathResource("gridview-host/platform.sql"),
				new ClassPathResource("META-INF/sql/gv_core_shortcutmenu.sql")).execute(pool);
		jdbc = new JdbcTemplate(pool);
	}

	static void close() {
		pool.dispose();
	}

	public static JdbcTemplate jdbc() {
		return jdbc;
	}
}
