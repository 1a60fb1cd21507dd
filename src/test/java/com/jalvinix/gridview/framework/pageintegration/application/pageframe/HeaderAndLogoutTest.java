/*
 * Drives the header's user functions and the logout over HTTP as the seeded user admin, whose OS
 * account is gvadmin. osAccount creates that account when it is missing and empties its ~/.ssh
 * keys. su runs a shell command as gvadmin, through which the key tests prepare and read files.
 * All requests go through TestProgram's one cookie-keeping HTTP client, so they share one browser
 * session until the logout ends it.
 */
package com.jalvinix.gridview.framework.pageintegration.application.pageframe;

import static com.jalvinix.gridview.framework.pageintegration.application.pageframe.TestProgram.get;
import static com.jalvinix.gridview.framework.pageintegration.application.pageframe.TestProgram.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalvinix.gridview.common.systemcall.service.localcommandservice.export.localcommand.LocalCommand;
import com.jalvinix.gridview.core.secidentify.intf.usermanagement.export.UserManagementI;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils.WebserviceUtil;

import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceRegistration;
import org.osgi.framework.hooks.service.FindHook;

/** The header's user functions and the logout, for the seeded user admin (OS account gvadmin). */
class HeaderAndLogoutTest {

	private static String su(String command) {
		// Returns only standard output; an error printed by the command is not seen here.
		return LocalCommand.suRun("gvadmin", command).getStdOut();
	}

	@BeforeAll
	static void osAccount() throws Exception {
		// useradd runs only when id fails, so a second run against the same machine does not fail.
		new ProcessBuilder("sh", "-c", "id gvadmin || useradd -m gvadmin").inheritIO().start().waitFor();
		// Both key files are removed so the import and export tests start from no keys.
		su("mkdir -p ~/.ssh && rm -f ~/.ssh/id_rsa ~/.ssh/authorized_keys");
	}

	@Test
	void queryAndModifyTheLoginUser() throws Exception {
		assertTrue(text("/header/queryLoginUser.action").contains("\"result\":true"));
		// The answer is compared in full, with its Chinese success message.
		assertEquals("{\"result\":true,\"msg\":\"修改成功！\"}",
				text("/header/modifyUserInfo.action", "email", "ops@example.org", "phoneNum", "555", "descInfo", "on call"));
		// Queries again to prove that the change was saved and not only echoed back.
		String user = text("/header/queryLoginUser.action");
		assertTrue(user.contains("\"email\":\"ops@example.org\"") && user.contains("\"phoneNum\":\"555\"")
				&& user.contains("\"descInfo\":\"on call\""), user);
	}

	@Test
	void queryLoginUserFailsPlainlyWithoutTheUserService() throws Exception {
		// The user service is hidden, and another manager address makes the page frame look it up anew.
		FindHook hide = (context, name, filter, all, references) -> references.removeIf(
				reference -> Arrays.asList((String[]) reference.getProperty(Constants.OBJECTCLASS)).contains(UserManagementI.class.getName()));
		ServiceRegistration<FindHook> hidden = TestProgram.bundle(TestProgram.TOOLS).getBundleContext().registerService(FindHook.class, hide, null);
		System.setProperty("gridview.manager.ip", "localhost");
		try {
			// Without the user service the action answers with result false and a message instead
			// of an error page.
			assertEquals("{\"result\":false,\"msg\":\"查询用户信息失败！\"}", text("/header/queryLoginUser.action"));
		} finally {
			// Both are undone in finally so later tests find the user service again and use the
			// default address.
			System.clearProperty("gridview.manager.ip");
			hidden.unregister();
		}
	}

	@Test
	void modifyPasswordChecksTheOldOne() throws Exception {
		// A wrong old password is refused with the English message shown here.
		assertEquals("{\"result\":false,\"msg\":\"Operation failed. The old password is wrong.\"}",
				text("/header/modifyPwd.action", "oldPwd", "wrong", "newPwd", "secret"));
		// admin becomes secret, after which admin no longer counts as the old password.
		assertTrue(text("/header/modifyPwd.action", "oldPwd", "admin", "newPwd", "secret").contains("\"result\":true"));
		assertTrue(text("/header/modifyPwd.action", "oldPwd", "admin", "newPwd", "other").contains("\"result\":false"));
		// Sets the password back to admin so the seeded user's password is as before.
		assertTrue(text("/header/modifyPwd.action", "oldPwd", "secret", "newPwd", "admin").contains("\"result\":true"));
	}

	@Test
	void importKeyAppendsToAuthorizedKeys() throws Exception {
		// The key text, quote included, is sent URL-encoded by TestProgram.get.
		assertEquals("{\"result\":true}", text("/header/importKey.action", "rsaKeyContent", "ssh-rsa AAAAB3 it's-me"));
		// The file holds the key followed by one newline.
		assertEquals("ssh-rsa AAAAB3 it's-me\n", su("cat ~/.ssh/authorized_keys"));
		// Empty key content is refused with an error message and nothing is written.
		assertEquals("{\"result\":false,\"errMsg\":\"密钥内容不能为空\"}", text("/header/importKey.action", "rsaKeyContent", ""));
	}

	@Test
	void exportKeyDownloadsTheOsAccountsKey() throws Exception {
		// With no id_rsa yet, the action answers with a JSON error instead of a file.
		assertEquals("{\"result\":false,\"errMsg\":\"密钥文件不存在\"}", text("/header/exportKey.action"));
		su("echo PRIVATE-KEY > ~/.ssh/id_rsa");
		// Once the file exists, the body is its raw content, newline included.
		assertEquals("PRIVATE-KEY\n", text("/header/exportKey.action"));
	}

	@Test
	void onlineCountAndLogout() throws Exception {
		assertEquals("{\"userOnline\":1}", text("/logout/getOnlineUser.action"));
		// The message is a script, with JSON-escaped slashes, that sends the top window to "/".
		assertEquals("{\"result\":\"success\",\"msg\":\"<script>window.top.location='\\/'<\\/script>\"}", text("/logout/logout.action"));
		// The online user service must no longer list admin after the logout.
		assertFalse(WebserviceUtil.getUserOnlineWebservice().queryOnlineUser().contains("admin"));
		String audit = Files.readString(TestProgram.STORE.resolve("audit/audit.log"));
		// The logout writes a pipe-separated audit line naming user, address, module, action,
		// result and both user names.
		assertTrue(audit.contains("|admin|127.0.0.1|sm|login|logout|true|注销用户信息，用户名：admin,操作系统用户名：gvadmin"), audit);
		// The old session ended, so the next request is handed a new JSESSIONID cookie.
		assertTrue(get("/logout/getOnlineUser.action").headers().firstValue("Set-Cookie").get().startsWith("JSESSIONID="));
	}
}
