/*
 * Starts the host once per JVM in its static initializer: temporary store and bundle directories
 * passed through system properties, test bundle jars written, the database seeded, the host
 * started, then a wait until the initial menu sync has run. The wait watches restartMenu, seeded
 * at -1, until the sync sets it to 0. The tests then use the static helpers: db for the platform
 * database, install and bundle for bundles, storeFile for store files, and get or text for HTTP
 * requests to /pageframe. Every request goes through one cookie-keeping client, so all tests share
 * one browser session.
 */
package com.jalvinix.gridview.framework.pageintegration.application.pageframe;

import com.jalvinix.gridview.host.GridviewHost;
import com.jalvinix.gridview.host.PlatformDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.h2.jdbcx.JdbcDataSource;
import org.osgi.framework.Bundle;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * The program started once for all tests, in-process on a free port with a temporary store, with
 * the test bundles below installed; ready once the initial menu sync has run.
 */
public final class TestProgram {
	/**
	 * The symbolic name of the main test bundle, which holds menus, scripts, styles and texts.
	 */
	public static final String TOOLS = "com.test.webapp.tools";
	public static final Path STORE;
	public static final Path BUNDLES;
	private static final GridviewHost HOST;
	/**
	 * The cookie manager keeps JSESSIONID, so every request runs in the same logged-in session.
	 */
	private static final HttpClient HTTP = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

	static {
		try {
			STORE = Files.createTempDirectory("gridview-store");
			BUNDLES = Files.createTempDirectory("gridview-bundles");
			System.setProperty("gridview.store", STORE.toString());
			System.setProperty("gridview.bundles", BUNDLES.toString());
			// Port 0 lets the host take a free port, which get reads back through HOST.port().
			System.setProperty("gridview.http.port", "0");
			// Jars and seed rows are written before the start so the initial sync finds them.
			writeBundles();
			seedDatabase();
			HOST = GridviewHost.start();
			// Gives the sync at most two minutes.
			long end = System.currentTimeMillis() + 120_000;
			// Only the sync sets restartMenu to 0, so seeing 0 means it has run.
			while (db().queryForObject("SELECT COUNT(*) FROM gv_seci_menu WHERE STATUS = 0 AND MENU_ID = 'restartMenu'", Integer.class) == 0) {
				if (System.currentTimeMillis() > end) {
					throw new IllegalStateException("the initial menu sync did not run");
				}
				Thread.sleep(500);
			}
		} catch (Exception e) {
			// Any failure makes the class unusable, and every test that touches it then fails.
			throw new ExceptionInInitializerError(e);
		}
	}

	private TestProgram() {
	}

	private static void writeBundles() throws IOException {
		// tools: the main menu tools with children jobs, reports and files, the main menu userOnly
		// with child orphan, plus scripts, a stylesheet and English and Chinese texts.
		bundle(BUNDLES.resolve("tools.jar"), TOOLS, "tools",
				"META-INF/gridview/mainMenu/tools.properties", menu("tools", "Tools", "1", "menu_main", "", "", "Administrator", false, false),
				"META-INF/gridview/mainMenu/jobs.properties", menu("jobs", "Jobs", "2", "menu_sub", "tools", "jobs/list.action", "Administrator,User", true, true),
				"META-INF/gridview/mainMenu/reports.properties", menu("reports", "Reports", "3", "menu_sub", "tools", "/reports/list.action", "Administrator", true, false),
				"META-INF/gridview/mainMenu/files.properties", menu("files", "Files", "4", "menu_sub", "tools", "files.action", "", true, true),
				"META-INF/gridview/mainMenu/userOnly.properties", menu("userOnly", "UserOnly", "5", "menu_main", "", "", "User", false, false),
				"META-INF/gridview/mainMenu/orphan.properties", menu("orphan", "Orphan", "6", "menu_sub", "userOnly", "orphan.action", "Administrator", true, true),
				"META-INF/gridview/extension/js.properties", "jsFileList=js/a.js, js/b.js",
				"META-INF/gridview/extension/css.properties", "cssFileList=css/a.css",
				"META-INF/gridview/extension/i18n.properties", "i18nFileList=i18n/tools.properties",
				"i18n/tools.properties", "tools_hello=Hello\ntools_bye=Bye",
				"i18n/tools_zh_CN.properties", "tools_hello=\u4f60\u597d");
		// The name starts with "webapp", which the sync skips.
		bundle(BUNDLES.resolve("skipped.jar"), "webapp.test.skipped", null,
				"META-INF/gridview/mainMenu/skipped.properties", menu("skipped", "Skipped", "1", "menu_main", "", "", "Administrator", false, false));
		// The second menu file has no menuName line.
		bundle(BUNDLES.resolve("broken.jar"), "com.test.webapp.broken", null,
				"META-INF/gridview/mainMenu/good.properties", menu("brokenGood", "Good", "1", "menu_main", "", "", "Administrator", false, false),
				"META-INF/gridview/mainMenu/noname.properties", "menuID=brokenNoName\nmenuNo=2\nmenuType=menu_main\n");
		// A tree for the visibility tests: treeMain holds treeGroup and treeOther, and treeGroup
		// holds treeLeaf.
		bundle(BUNDLES.resolve("tree.jar"), "com.test.webapp.tree", "tree",
				"META-INF/gridview/mainMenu/main.properties", menu("treeMain", "TreeMain", "20", "menu_main", "", "", "Administrator", false, false),
				"META-INF/gridview/mainMenu/group.properties", menu("treeGroup", "TreeGroup", "21", "menu_sub", "treeMain", "", "Administrator", false, false),
				"META-INF/gridview/mainMenu/leaf.properties", menu("treeLeaf", "TreeLeaf", "22", "menu_sub", "treeGroup", "leaf.action", "Administrator", false, false),
				"META-INF/gridview/mainMenu/other.properties", menu("treeOther", "TreeOther", "23", "menu_sub", "treeMain", "other.action", "Administrator", false, false));
		// Installed so that the seeded -1 row of restartMenu belongs to a bundle that is present.
		bundle(BUNDLES.resolve("restart.jar"), "com.test.webapp.restart", null,
				"META-INF/gridview/mainMenu/restart.properties", menu("restartMenu", "Restart", "9", "menu_main", "", "", "Administrator", false, false));
	}

	/** Before the start: menus left by an earlier run, one of a stopped bundle, one of a removed bundle. */
	private static void seedDatabase() {
		JdbcDataSource dataSource = new JdbcDataSource();
		// An H2 file database inside the store, created and filled before the host starts.
		dataSource.setURL("jdbc:h2:" + new File(STORE.toFile(), "gridview-db").getAbsolutePath());
		dataSource.setUser("sa");
		// Creates the platform tables from platform.sql on the classpath.
		new ResourceDatabasePopulator(new ClassPathResource("gridview-host/platform.sql")).execute(dataSource);
		JdbcTemplate seed = new JdbcTemplate(dataSource);
		// restartMenu belongs to an installed bundle and goneMenu to one that is never written.
		seed.update("INSERT INTO gv_seci_menu (MENU_ID, MENU_NAME, STATUS, BUNDLE_SYMBOLIC_NAME) VALUES"
				+ " ('restartMenu', 'Restart', -1, 'com.test.webapp.restart'), ('goneMenu', 'Gone', 0, 'com.test.webapp.gone')");
		// Links goneMenu to role id 1, so the sync's delete must also remove a role link.
		seed.update("INSERT INTO gv_seci_rolemenu VALUES ('1', 'goneMenu')");
	}

	public static String menu(String id, String name, String no, String type, String parent, String dest,
			String roles, boolean shortCut, boolean defaultShortCut) {
		// Builds a menu properties file; iconCls and shortCutIcon come from the id, so
		// menu("jobs", ...) gives "iconCls=icon-jobs" and "shortCutIcon=jobs.png".
		return "menuID=" + id + "\nmenuName=" + name + "\nmenuNo=" + no + "\nmenuType=" + type + "\nmenuParent=" + parent
				+ "\nactionDest=" + dest + "\niconCls=icon-" + id + "\nuserRole=" + roles + "\nshortCut=" + shortCut
				+ "\ndefaultShortCut=" + defaultShortCut + "\nshortCutSize=small\nshortCutIcon=" + id + ".png\n";
	}

	/** A bundle jar with a manifest and the given entries (path, content, ...). */
	public static File bundle(Path jar, String symbolicName, String contextPath, String... entries) throws IOException {
		Manifest manifest = new Manifest();
		Attributes main = manifest.getMainAttributes();
		main.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		main.putValue("Bundle-ManifestVersion", "2");
		main.putValue("Bundle-SymbolicName", symbolicName);
		// Only bundles with a context path get Web-ContextPath; menu paths of the others get no
		// prefix.
		if (contextPath != null) {
			main.putValue("Web-ContextPath", contextPath);
		}
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar.toFile()), manifest)) {
			// Entries come in pairs of path then content, so an odd count throws at entries[i +
			// 1].
			for (int i = 0; i < entries.length; i += 2) {
				out.putNextEntry(new JarEntry(entries[i]));
				out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
		return jar.toFile();
	}

	public static JdbcTemplate db() {
		return PlatformDatabase.jdbc();
	}

	public static Bundle install(File jar) throws Exception {
		return HOST.bundleContext().installBundle(jar.toURI().toString());
	}

	public static Bundle bundle(String symbolicName) {
		// A linear search over the installed bundles that returns null when no name matches.
		for (Bundle bundle : HOST.bundleContext().getBundles()) {
			if (symbolicName.equals(bundle.getSymbolicName())) {
				return bundle;
			}
		}
		return null;
	}

	/** A file of the store, written with the given lines. */
	public static void storeFile(String path, String... lines) throws IOException {
		Path file = STORE.resolve(path);
		// Missing directories are made, so a new path can be written.
		Files.createDirectories(file.getParent());
		// Each line is written in UTF-8 and ends with a line separator; an existing file is
		// overwritten.
		Files.write(file, java.util.Arrays.asList(lines), StandardCharsets.UTF_8);
	}

	/** GET of a page-frame URL with the given parameters (name, value, ...), in one English browser session. */
	public static HttpResponse<byte[]> get(String path, String... params) throws Exception {
		StringBuilder url = new StringBuilder("http://localhost:" + HOST.port() + "/pageframe" + path);
		for (int i = 0; i < params.length; i += 2) {
			// The first parameter gets '?', the rest '&'; only values are URL-encoded, so ("id",
			// "x y") becomes "?id=x+y".
			url.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
		}
		// Accept-Language en makes every request an English browser.
		HttpRequest request = HttpRequest.newBuilder(URI.create(url.toString())).header("Accept-Language", "en").build();
		return HTTP.send(request, HttpResponse.BodyHandlers.ofByteArray());
	}

	public static String text(String path, String... params) throws Exception {
		// The body is decoded as UTF-8, so the Chinese messages compare as written.
		return new String(get(path, params).body(), StandardCharsets.UTF_8);
	}
}
