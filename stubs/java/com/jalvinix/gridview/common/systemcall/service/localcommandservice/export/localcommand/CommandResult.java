// Stand-in for the platform's result of a local command.
package com.jalvinix.gridview.common.systemcall.service.localcommandservice.export.localcommand;

public class CommandResult {
	public int exitVal;
	private String stdOut;

	public CommandResult(int exitVal, String stdOut) {
		this.exitVal = exitVal;
		this.stdOut = stdOut;
	}

	public int getExitVal() {
		return exitVal;
	}

	public String getStdOut() {
		return stdOut;
	}
}
