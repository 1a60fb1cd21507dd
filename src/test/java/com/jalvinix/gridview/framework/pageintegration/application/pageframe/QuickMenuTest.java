/*
 * Exercises the quick menu actions of the navigation page for admin, with user id 1, against
 * gv_core_shortcutmenu. Each test starts with no saved quick menus for that user, so the first
 * list query saves the role's default shortcuts and later queries return the saved rows. saved and
 * savedId read the table directly to check order numbers and row ids.
 */
package com.jalvinix.gridview.framework.pageintegration.application.pageframe;

import static com.jalvinix.gridview.framework.pageintegration.application.pageframe.TestProgram.db;
import static com.jalvinix.gridview.framework.pageintegration.application.pageframe.TestProgram.get;
import static com.jalvinix.gridview.framework.pageintegration.application.pageframe.TestProgram.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The quick menus of the navigation page, for the seeded user admin (id 1, role Administrator). */
class QuickMenuTest {

	/** The user's saved quick menus as menuId:order, in order. */
	private static List<String> saved() {
		// H2 string concatenation gives entries such as "jobs:0", so one list holds both menu and
		// order.
		return db().queryForList("SELECT MENU_ID || ':' || ORDER_NUM FROM gv_core_shortcutmenu WHERE USER_ID = '1'"
				+ " ORDER BY ORDER_NUM", String.class);
	}

	private static String savedId(String menuId) {
		return db().queryForObject("SELECT ID FROM gv_core_shortcutmenu WHERE USER_ID = '1' AND MENU_ID = ?", String.class, menuId);
	}

	@BeforeEach
	void noSavedQuickMenus() {
		// Clears only user 1, so every test sees the first-query path.
		db().update("DELETE FROM gv_core_shortcutmenu WHERE USER_ID = '1'");
	}

	@Test
	void firstQuerySavesTheRoleDefaults() throws Exception {
		// Of the menus marked defaultShortCut, only jobs is both granted to Administrator and
		// under a granted parent.
		String defaults = text("/navigation/queryQuickMenuList.action");
		assertTrue(defaults.contains("\"menuId\":\"jobs\""), defaults);
		// orphan is granted to Administrator, but its parent userOnly is granted only to User.
		assertFalse(defaults.contains("orphan"), "a default whose parent the role lacks is offered");
		assertEquals(List.of("jobs:0"), saved());
		// Once saved, the list carries the saved row id.
		assertTrue(text("/navigation/queryQuickMenuList.action").contains("\"id\":\"" + savedId("jobs") + "\""));
	}

	@Test
	void uninstalledListHoldsTheRoleShortcutsNotSaved() throws Exception {
		// Candidates are the role's shortCut menus that are not saved yet: jobs and reports.
		String candidates = text("/navigation/queryUninstallQuickMenuList.action");
		assertTrue(candidates.contains("\"menuId\":\"jobs\"") && candidates.contains("\"menuId\":\"reports\""), candidates);
		// files is excluded by role and orphan by its parent's role.
		assertFalse(candidates.contains("orphan") || candidates.contains("\"files\""), candidates);
		text("/navigation/queryQuickMenuList.action");
		// After the first query saves jobs, it is no longer a candidate.
		assertFalse(text("/navigation/queryUninstallQuickMenuList.action").contains("\"menuId\":\"jobs\""));
	}

	@Test
	void saveAddsAfterTheCurrentOnes() throws Exception {
		text("/navigation/queryQuickMenuList.action");
		String answer = text("/navigation/saveQuickMenu.action", "qm.menuId", "reports");
		// The new menu takes the next order: jobs has 0, so reports gets 1.
		assertTrue(answer.contains("\"result\":true") && answer.contains("\"menuId\":\"reports\",\"order\":1"), answer);
		assertEquals(List.of("jobs:0", "reports:1"), saved());
	}

	@Test
	void deleteRemovesOnlyOwnedQuickMenusAndRenumbers() throws Exception {
		text("/navigation/queryQuickMenuList.action");
		text("/navigation/saveQuickMenu.action", "qm.menuId", "reports");
		// An id not owned by the user is refused and nothing is deleted, as checked two lines
		// below.
		assertEquals("{\"result\":false}", text("/navigation/deleteQuickMenu.action", "qm.id", "not-mine"));
		// A request without an id is refused in the same way.
		assertEquals("{\"result\":false}", text("/navigation/deleteQuickMenu.action"));
		assertEquals(List.of("jobs:0", "reports:1"), saved());
		assertEquals("{\"result\":true}", text("/navigation/deleteQuickMenu.action", "qm.id", savedId("jobs")));
		// Deleting jobs renumbers the rest from 0, so reports moves from 1 to 0.
		assertEquals(List.of("reports:0"), saved());
	}

	@Test
	void changeOrderAnswersAndChangesNothing() throws Exception {
		text("/navigation/queryQuickMenuList.action");
		// The action answers 200 but saves no new order.
		assertEquals(200, get("/navigation/changeQuickMenuOrder.action").statusCode());
		assertEquals(List.of("jobs:0"), saved());
	}
}
