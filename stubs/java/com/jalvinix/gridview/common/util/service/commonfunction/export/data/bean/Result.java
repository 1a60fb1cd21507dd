// Stand-in for the platform's result of a remote call: errCode "0" is success.
package com.jalvinix.gridview.common.util.service.commonfunction.export.data.bean;

public class Result {
	private String errCode;
	private String errMsg;

	public Result(String errCode, String errMsg) {
		this.errCode = errCode;
		this.errMsg = errMsg;
	}

	public String getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}
}
