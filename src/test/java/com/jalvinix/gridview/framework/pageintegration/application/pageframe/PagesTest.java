/*
 * Requests the page frame's pages over HTTP and checks their content against the test bundles
 * written by TestProgram, and also checks PageframeConfig and the menu tree built by MenuService.
 * Several tests change the mainpage config in the store or the status of the tree bundle's menus.
 * restoreDefaults runs after each test, deletes that config, so that readConfig copies the default
 * again, and sets every menu of the tree bundle back to status 0.
 */
package com.jalvinix.gridview.framework.pageintegration.application.pageframe;

import static com.jalvinix.gridview.framework.pageintegration.application.pageframe.TestProgram.db;
import static com.jalvinix.gridview.framework.pageintegration.application.pageframe.TestProgram.get;
import static com.jalvinix.gridview.framework.pageintegration.application.pageframe.TestProgram.storeFile;
import static com.jalvinix.gridview.framework.pageintegration.application.pageframe.TestProgram.text;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalvinix.gridview.framework.pageintegration.application.pageframe.export.util.PageframeConfig;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.service.MenuService;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.service.extensionpoint.ExtensionPointLoad;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The pages of the bundle, and PageframeConfig. */
class PagesTest {
	private static final Path MAINPAGE_CONFIG = TestProgram.STORE.resolve("pageintegration/mainpage.properties");

	@AfterEach
	void restoreDefaults() throws Exception {
		// Deleting and then reading copies the default config back into the store, as the last
		// config test shows.
		Files.deleteIfExists(MAINPAGE_CONFIG);
		PageframeConfig.readConfig();
		// Undoes the status changes made by the menu tree tests.
		db().update("UPDATE gv_seci_menu SET STATUS = 0 WHERE BUNDLE_SYMBOLIC_NAME = 'com.test.webapp.tree'");
	}

	@Test
	void mainPageShowsTitleLogoUserMenusVersionsAndExtensions() throws Exception {
		storeFile("pageintegration/systemVersion.properties", "systemVersion=7.1");
		storeFile("pageintegration/systemVersionType.properties", "systemVersionType=cluster");
		// The version files are read when the page is built, so they are written before the
		// request.
		String page = text("/main/mainpage.action");
		assertTrue(page.contains("<title>Gridview</title>"), page);
		assertTrue(page.contains("src=\"/pageframe/images/login-logo.png\""));
		assertTrue(page.contains("<span id=\"userName\">admin</span>"));
		// The tree is a JavaScript literal: the main menu with empty load, then its children with
		// load from ACTION_DEST.
		assertTrue(page.contains("{id:'tools',icon:'icon-tools',load:'',text:'Tools',children:[{id:'jobs',icon:'icon-jobs',"
				+ "load:'/tools/jobs/list.action',text:'Jobs'},{id:'reports',"));
		assertTrue(page.contains("<span id=\"systemVersion\">7.1</span>"));
		assertTrue(page.contains("<span id=\"systemVersionType\">cluster</span>"));
		assertTrue(page.contains("var passwordStrength = 'low';"));
		// jsFileList "js/a.js, js/b.js" is split on the comma, trimmed and prefixed with the
		// context path "/tools".
		assertTrue(page.contains("<script type=\"text/javascript\" src=\"/tools/js/b.js\"></script>"));
		assertTrue(page.contains("<link rel=\"stylesheet\" type=\"text/css\" href=\"/tools/css/a.css\">"));
	}

	@Test
	void extensionScriptsAreListedOnceWhenAskedAgain() {
		ExtensionPointLoad load = new ExtensionPointLoad();
		// The copy keeps the first answer, so the check below cannot pass only because both calls
		// return the same list object.
		List<String> first = List.copyOf(load.getListJsHref());
		assertTrue(first.contains("/tools/js/b.js"), first.toString());
		// Asking again must not append the same scripts a second time.
		assertEquals(first, load.getListJsHref());
	}

	@Test
	void customLogoIsShownFromTheStore() throws Exception {
		// The bytes only need to come back unchanged, so their content does not matter.
		byte[] logo = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		Files.createDirectories(TestProgram.STORE.resolve("pageintegration/logo"));
		Files.write(TestProgram.STORE.resolve("pageintegration/logo/custom.png"), logo);
		storeFile("pageintegration/mainpage.properties", "PAGE_TITLE=My grid", "LOGO_IMG_PAGEFRAME=custom.png");
		// The config is read once into memory, so it is read again after writing the file.
		PageframeConfig.readConfig();
		String page = text("/main/mainpage.action");
		assertTrue(page.contains("<title>My grid</title>"));
		// With a custom logo the page points at the action that serves it instead of the built-in
		// image.
		assertTrue(page.contains("src=\"/pageframe/main/showLogoIcon.action\""));
		assertArrayEquals(logo, get("/main/showLogoIcon.action").body());
	}

	@Test
	void messageSendConfigComesFromRabbitmqProperties() throws Exception {
		// isEnable is read without the rabbitmq prefix, unlike the other keys.
		storeFile("rabbitmq.properties", "rabbitmq.host=mq.local", "rabbitmq.port=5672", "rabbitmq.username=u",
				"rabbitmq.password=p", "rabbitmq.virtualhost=/gv", "rabbitmq.exchange.name=ex",
				"rabbitmq.exchange.type=topic", "isEnable=true");
		String json = text("/main/queryMsgSendConfig.action");
		for (String pair : new String[] { "\"rabbitmqHost\":\"mq.local\"", "\"rabbitmqPort\":\"5672\"", "\"rabbitmqUserName\":\"u\"",
				"\"rabbitmqPassword\":\"p\"", "\"rabbitmqVirtualHost\":\"\\/gv\"", "\"rabbitmqExchangeName\":\"ex\"",
				"\"rabbitmqExchangeType\":\"topic\"", "\"rabbitmqIsEnable\":\"true\"" }) {
			assertTrue(json.contains(pair), json);
		}
	}

	@Test
	void navigationPageShowsWhenAskedOrConfigured() throws Exception {
		// snp=1 shows the navigation page whatever the config says.
		assertTrue(text("/navigation/navigation.action", "snp", "1").contains("<h1 id=\"navigationText\">Gridview</h1>"));
		storeFile("gridview/showNavigatePage.properties", "showNavigatePage=yes");
		assertEquals(200, get("/navigation/navigation.action").statusCode());
		storeFile("gridview/showNavigatePage.properties", "showNavigatePage=no");
		HttpResponse<byte[]> input = get("/navigation/navigation.action");
		// With showNavigatePage=no the page redirects to the main page instead.
		assertEquals(302, input.statusCode());
		assertTrue(input.headers().firstValue("Location").get().endsWith("/pageframe/main/mainpage.action"));
	}

	@Test
	void toIndexKeepsTheMenuInTheSession() throws Exception {
		// The chosen menu is kept in the session and shown back by the index page.
		String page = text("/navigation/toIndex.action", "id", "jobs", "closed", "true", "load", "/tools/jobs/list.action");
		assertTrue(page.contains("<span id=\"text\">Jobs</span>"), page);
		assertTrue(page.contains("<span id=\"closed\">true</span>"));
		assertTrue(page.contains("<span id=\"load\">/tools/jobs/list.action</span>"));
	}

	@Test
	void pluginHeaderAndLogoutPagesOpen() throws Exception {
		for (String page : new String[] { "/plugin/plugin", "/plugin/groupSelector", "/header/headerInfo", "/logout/logoutPage" }) {
			HttpResponse<byte[]> response = get(page + ".action");
			assertEquals(200, response.statusCode(), page);
			// Each page's body id equals the last segment of its path, for example headerInfo.
			assertTrue(new String(response.body()).contains("<body id=\"" + page.substring(page.lastIndexOf('/') + 1)), page);
		}
	}

	@Test
	void pageframeConfigIsCopiedToTheStoreAndReadFromThere() throws Exception {
		Files.deleteIfExists(MAINPAGE_CONFIG);
		PageframeConfig.readConfig();
		// Reading without a store file copies the default into the store.
		assertTrue(Files.isRegularFile(MAINPAGE_CONFIG));
		assertEquals("Gridview", PageframeConfig.getConfig("LOGO_TEXT_NAVIGATION"));
		storeFile("pageintegration/mainpage.properties", "LOGO_TEXT_NAVIGATION=Edited");
		// Reading again picks up the edited store file, not the default.
		PageframeConfig.readConfig();
		assertEquals("Edited", PageframeConfig.getConfig("LOGO_TEXT_NAVIGATION"));
		assertNull(PageframeConfig.getConfig("NO_SUCH_NAME"));
	}

	@Test
	void onlyLeavesAtStatusZeroShowAndParentsNeedAVisibleLeaf() {
		// The tree is treeMain, then treeGroup with the leaf treeLeaf, then treeOther; only
		// treeLeaf is set to 1.
		db().update("UPDATE gv_seci_menu SET STATUS = 1 WHERE MENU_ID = 'treeLeaf'");
		// Built for role id 1, which is the Administrator role of the seeded user.
		String tree = new MenuService().createMenuStructure("1");
		assertTrue(tree.contains("{id:'treeMain',icon:'icon-treeMain',load:'',text:'TreeMain',children:[{id:'treeOther',"), tree);
		assertFalse(tree.contains("treeLeaf"));
		// treeGroup is dropped because its only leaf is hidden, while treeMain stays because of
		// treeOther.
		assertFalse(tree.contains("treeGroup"));
	}

	@Test
	void mainMenuAtMinusOneHidesItsChildren() {
		// All tree menus are at 0, so the leaf shows.
		assertTrue(new MenuService().createMenuStructure("1").contains("{id:'treeLeaf'"));
		db().update("UPDATE gv_seci_menu SET STATUS = -1 WHERE MENU_ID = 'treeMain'");
		// With the main menu at -1 no menu of the tree bundle is shown, as none contains "tree".
		assertFalse(new MenuService().createMenuStructure("1").contains("tree"));
	}
}
