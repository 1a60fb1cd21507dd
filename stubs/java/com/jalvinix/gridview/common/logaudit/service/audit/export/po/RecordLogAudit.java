// Stand-in for the platform's audit record.
package com.jalvinix.gridview.common.logaudit.service.audit.export.po;

public class RecordLogAudit {
	private String subSystem;
	private String modelName;
	private String eventType;
	private boolean eventResult;
	private String operateDetail;

	public String getSubSystem() {
		return subSystem;
	}

	public void setSubSystem(String subSystem) {
		this.subSystem = subSystem;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public boolean getEventResult() {
		return eventResult;
	}

	public void setEventResult(boolean eventResult) {
		this.eventResult = eventResult;
	}

	public String getOperateDetail() {
		return operateDetail;
	}

	public void setOperateDetail(String operateDetail) {
		this.operateDetail = operateDetail;
	}
}
