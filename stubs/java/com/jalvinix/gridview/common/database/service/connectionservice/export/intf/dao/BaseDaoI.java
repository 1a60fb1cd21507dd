// Stand-in for the platform's DAO type; this code only holds a reference of it.
package com.jalvinix.gridview.common.database.service.connectionservice.export.intf.dao;

public interface BaseDaoI {
}
