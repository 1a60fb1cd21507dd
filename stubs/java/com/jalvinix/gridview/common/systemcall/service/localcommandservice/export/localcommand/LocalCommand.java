// Stand-in for the platform's local command service: runs a command as an OS user through su.
package com.jalvinix.gridview.common.systemcall.service.localcommandservice.export.localcommand;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class LocalCommand {

	/** Runs {@code su - osUser -c command}; exit value -1 when it cannot be run. */
	public static CommandResult suRun(String osUser, String command) {
		try {
			Process process = new ProcessBuilder("su", "-", osUser, "-c", command)
					.redirectError(ProcessBuilder.Redirect.DISCARD).start();
			process.getOutputStream().close();
			String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			return new CommandResult(process.waitFor(), out);
		} catch (IOException e) {
			return new CommandResult(-1, e.toString());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return new CommandResult(-1, e.toString());
		}
	}
}
