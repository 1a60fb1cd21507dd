// Stand-in for the platform's audit log service: appends each record as a line to
// audit/audit.log in the configuration store.
package com.jalvinix.gridview.host;

import com.jalvinix.gridview.common.logaudit.service.audit.export.intf.SysLogAuditServiceI;
import com.jalvinix.gridview.common.logaudit.service.audit.export.po.RecordLogAudit;
import com.jalvinix.gridview.common.session.application.sessionmanagement.export.intf.SessionManager;
import com.jalvinix.gridview.common.util.service.commonfunction.export.config.GridviewConfigUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class AuditLogService implements SysLogAuditServiceI {

	public synchronized void audit(RecordLogAudit record, SessionManager sessionManager, HttpServletRequest request) {
		File log = new File(GridviewConfigUtil.queryConfigurationStoreDir(), "audit" + File.separator + "audit.log");
		String line = String.join("|", new Date().toString(), sessionManager.getCurrentSessionUser().getUserName(),
				request.getRemoteAddr(), record.getSubSystem(), record.getModelName(), record.getEventType(),
				String.valueOf(record.getEventResult()), record.getOperateDetail()) + System.lineSeparator();
		try {
			log.getParentFile().mkdirs();
			Files.write(log.toPath(), line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			throw new IllegalStateException("cannot write " + log, e);
		}
	}
}
