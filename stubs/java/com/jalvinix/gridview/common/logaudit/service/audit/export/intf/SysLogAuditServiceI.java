// Stand-in for the platform's audit log service.
package com.jalvinix.gridview.common.logaudit.service.audit.export.intf;

import com.jalvinix.gridview.common.logaudit.service.audit.export.po.RecordLogAudit;
import com.jalvinix.gridview.common.session.application.sessionmanagement.export.intf.SessionManager;

import javax.servlet.http.HttpServletRequest;

public interface SysLogAuditServiceI {

	void audit(RecordLogAudit record, SessionManager sessionManager, HttpServletRequest request);
}
