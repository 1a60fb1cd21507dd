/*
 * Checks how the page frame keeps the menu files of webapp bundles in gv_seci_menu and
 * gv_seci_rolemenu: the initial sync finished before TestProgram is ready, and the bundle events
 * that come after it. roles and status read those tables, and await polls, because menu changes
 * after bundle events are made asynchronously. A menu of a started bundle has status 0, a stopped
 * bundle's menu has -1, and the row goes away on uninstall. The last test also stops and restarts
 * the page frame bundle itself.
 */
package com.jalvinix.gridview.framework.pageintegration.application.pageframe;

import static com.jalvinix.gridview.framework.pageintegration.application.pageframe.TestProgram.db;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleListener;

/** The bundle's start and stop, and the menus of webapp bundles kept in the menu store. */
class MenuSyncTest {

	/**
	 * Role codes are sorted so lists compare equal regardless of insert order.
	 */
	private static List<String> roles(String menuId) {
		return db().queryForList("SELECT r.ROLE_CODE FROM gv_seci_rolemenu rm JOIN gv_seci_role r ON rm.ROLE_ID = r.ROLE_ID"
				+ " WHERE rm.MENU_ID = ? ORDER BY r.ROLE_CODE", String.class, menuId);
	}

	private static Integer status(String menuId) {
		List<Integer> found = db().queryForList("SELECT STATUS FROM gv_seci_menu WHERE MENU_ID = ?", Integer.class, menuId);
		// null means no row at all, which tells a deleted menu from any status value.
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * Polls at most 100 times 100 ms apart, about ten seconds, then asserts once more so a timeout
	 * fails the test.
	 */
	private static void await(Supplier<Boolean> condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.get(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.get());
	}

	@Test
	void bundleStartCopiesTheLargeScreenConfig() {
		// The bundle's start puts its large-screen config into the store.
		assertTrue(Files.isRegularFile(TestProgram.STORE.resolve("pageintegration/largeScreen.properties")));
	}

	@Test
	void initialSyncSavesMainMenusChildrenAndRoles() {
		Map<String, Object> main = db().queryForMap("SELECT * FROM gv_seci_menu WHERE MENU_ID = 'tools'");
		assertEquals("menu_main", main.get("MENU_TYPE"));
		assertEquals(TestProgram.TOOLS, main.get("BUNDLE_SYMBOLIC_NAME"));
		assertEquals("tools", db().queryForObject("SELECT MENU_PARENT FROM gv_seci_menu WHERE MENU_ID = 'jobs'", String.class));
		// A relative actionDest such as "jobs/list.action" gets the bundle's context path:
		// "/tools/jobs/list.action".
		assertEquals("/tools/jobs/list.action", db().queryForObject("SELECT ACTION_DEST FROM gv_seci_menu WHERE MENU_ID = 'jobs'", String.class));
		// A leading slash is not doubled: "/reports/list.action" also becomes
		// "/tools/reports/list.action".
		assertEquals("/tools/reports/list.action", db().queryForObject("SELECT ACTION_DEST FROM gv_seci_menu WHERE MENU_ID = 'reports'", String.class));
		assertEquals(List.of("Administrator"), roles("tools"));
		// "Administrator,User" in the menu file gives one role link per comma-separated role.
		assertEquals(List.of("Administrator", "User"), roles("jobs"));
	}

	@Test
	void emptyUserRoleGivesTheUserRole() {
		// The files menu has an empty userRole, which is saved as the User role only.
		assertEquals(List.of("User"), roles("files"));
	}

	@Test
	void symbolicNameStartingWithWebappIsSkipped() {
		// webapp.test.skipped starts with "webapp", so none of its menus is saved.
		assertEquals(null, status("skipped"));
	}

	@Test
	void menuFileWithoutNameSavesNoneOfTheBundle() {
		// One menu file lacks menuName, and then not even the bundle's complete file is saved.
		assertEquals(0, db().queryForObject("SELECT COUNT(*) FROM gv_seci_menu WHERE BUNDLE_SYMBOLIC_NAME = 'com.test.webapp.broken'", Integer.class));
	}

	@Test
	void initialSyncReenablesStoppedMenusAndDeletesThoseOfRemovedBundles() {
		// restartMenu was seeded at -1 for an installed bundle; the sync set it to 0.
		assertEquals(0, status("restartMenu"));
		// goneMenu's bundle is not installed, so the sync deleted both the menu and its role link.
		assertEquals(null, status("goneMenu"));
		assertEquals(List.of(), roles("goneMenu"));
	}

	@Test
	void bundleEventsAfterTheSyncKeepMenusInStep() throws Exception {
		Bundle late = TestProgram.install(TestProgram.bundle(TestProgram.BUNDLES.resolve("late.jar.tmp"), "com.test.webapp.late", null,
				"META-INF/gridview/mainMenu/late.properties", TestProgram.menu("lateMenu", "Late", "7", "menu_main", "", "", "User", false, false)));
		late.start();
		// Started: the menu appears with status 0.
		await(() -> Integer.valueOf(0).equals(status("lateMenu")));
		assertEquals(List.of("User"), roles("lateMenu"));
		late.stop();
		// Stopped: the row stays, with status -1.
		await(() -> Integer.valueOf(-1).equals(status("lateMenu")));
		late.start();
		await(() -> Integer.valueOf(0).equals(status("lateMenu")));
		late.uninstall();
		// Uninstalled: the row is gone.
		await(() -> status("lateMenu") == null);
	}

	@Test
	void clientNodeLeavesTheMenusToTheServer() throws Exception {
		// The listener only queues events, so the test can wait for them in order.
		BlockingQueue<BundleEvent> events = new LinkedBlockingQueue<BundleEvent>();
		BundleListener listener = events::add;
		Bundle tools = TestProgram.bundle(TestProgram.TOOLS);
		tools.getBundleContext().addBundleListener(listener);
		// With gridview.server set to false the node is a client and must not write menus.
		System.setProperty("gridview.server", "false");
		try {
			Bundle client = TestProgram.install(TestProgram.bundle(TestProgram.BUNDLES.resolve("client.jar.tmp"), "com.test.webapp.client", null,
					"META-INF/gridview/mainMenu/client.properties", TestProgram.menu("clientMenu", "Client", "8", "menu_main", "", "", "User", false, false)));
			client.start();
			client.stop();
			// Events are delivered in order, so once the stop is seen the page frame has handled the start.
			BundleEvent event;
			do {
				event = events.poll(10, TimeUnit.SECONDS);
			} while (event != null && !(event.getBundle() == client && event.getType() == BundleEvent.STOPPED));
			assertTrue(event != null);
			// No row even though the bundle was started and stopped.
			assertEquals(null, status("clientMenu"));
			client.uninstall();
		} finally {
			// Both are undone in finally so later bundle events are handled as on a server.
			System.clearProperty("gridview.server");
			tools.getBundleContext().removeBundleListener(listener);
		}
	}

	@Test
	void bundleStopIsLogged() throws Exception {
		StringWriter log = new StringWriter();
		// Captures what the page frame's log4j logger writes during the stop and start.
		Logger.getLogger("pageintegration.application.pageframe").addAppender(new WriterAppender(new SimpleLayout(), log));
		Bundle pageframe = TestProgram.bundle("com.jalvinix.pageintegration.application.pageframe");
		pageframe.stop();
		// Started again at once so later tests still have a running page frame.
		pageframe.start();
		assertTrue(log.toString().contains("bundle stopped: com.jalvinix.pageintegration.application.pageframe"), log.toString());
	}
}
