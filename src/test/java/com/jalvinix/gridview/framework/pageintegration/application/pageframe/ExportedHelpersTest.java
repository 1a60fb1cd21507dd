/*
 * Tests the helpers the bundle exports to other bundles (language texts, licence info and web
 * service lookups) inside the running TestProgram host. Before any test, loadTexts starts the
 * host, registers the cache service and loads every bundle's language files into it. inRequest
 * binds a request proxy carrying a chosen locale to the Struts ActionContext, so that getText can
 * read the request language, and it always clears the binding afterwards. All tests read and
 * change the same cached language data.
 */
package com.jalvinix.gridview.framework.pageintegration.application.pageframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.jalvinix.gridview.common.cache.service.basecache.export.intf.CacheServiceI;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.export.util.LanguageLoader;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.gloabalvariable.context.PageFrameBundleContext;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.service.HeaderInfoConfService;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils.LicenseServiceUtil;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils.MainpageLogger;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils.WebserviceUtil;
import com.opensymphony.xwork2.ActionContext;

import java.lang.reflect.Proxy;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

/** The helpers the bundle exports to other bundles, called in the started program. */
class ExportedHelpersTest {
	/**
	 * Shared by every test; its loads and reads go to the one cache in the running host.
	 */
	private static final LanguageLoader LOADER = new LanguageLoader();

	@BeforeAll
	static void loadTexts() {
		// Touching TestProgram runs its static initializer, which starts the host and waits for
		// the menu sync before this line goes on.
		assertNotNull(TestProgram.bundle(TestProgram.TOOLS));
		// The cache service is registered first because the load on the next line writes into it.
		LOADER.registCacheService();
		LOADER.loadLanguageFileToCacheContainer();
	}

	/** Runs {@code call} as in a request whose locale is {@code locale}. */
	private static String inRequest(Locale locale, Supplier<String> call) {
		// The proxy answers getLocale with the given locale and returns null for every other
		// request method.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(ExportedHelpersTest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> "getLocale".equals(method.getName()) ? locale : null);
		ActionContext.of().withServletRequest(request).bind();
		try {
			return call.get();
		} finally {
			// Cleared in finally so that no later call on this thread sees the request, even when
			// the call throws.
			ActionContext.clear();
		}
	}

	@Test
	void languageFilesOfInstalledBundlesAreMergedPerLanguage() {
		// Under "en" the base file tools.properties is used, and its two keys are both present.
		assertEquals("Hello", LanguageLoader.readLanguageFileContent("en").get("tools_hello"));
		assertEquals("Bye", LanguageLoader.readLanguageFileContent("en").get("tools_bye"));
		// zh_CN comes from tools_zh_CN.properties, which holds only tools_hello.
		assertEquals("\u4f60\u597d", LanguageLoader.readLanguageFileContent("zh_CN").get("tools_hello"));
		// Reading by context path gives just the texts of the bundle with Web-ContextPath "tools".
		assertEquals(Map.of("tools_hello", "\u4f60\u597d"), LOADER.readLanaguageFileByLocaleAndContextPath("tools", "zh_CN"));
		// The page frame bundle itself has no language files, so its lookup gives an empty map
		// rather than null.
		assertEquals(Map.of(), LOADER.readLanaguageFileByLocaleAndContextPath("pageframe", "en"));
	}

	@Test
	void getTextUsesTheRequestLanguageElseThePlatformLanguage() throws Exception {
		assertEquals("Hello", inRequest(Locale.ENGLISH, () -> LanguageLoader.getText("tools_hello")));
		// A key that no bundle defines comes back unchanged as the text.
		assertEquals("no_such_key", inRequest(Locale.ENGLISH, () -> LanguageLoader.getText("no_such_key")));
		// Sets the platform language; Locale.ROOT has no language, so the next lookup falls back
		// to zh_CN.
		TestProgram.storeFile("pageintegration/pageElementInfo.properties", "language=zh_CN");
		assertEquals("\u4f60\u597d", inRequest(Locale.ROOT, () -> LanguageLoader.getText("tools_hello")));
	}

	@Test
	@SuppressWarnings("unchecked")
	void oneBundlesTextsAreReplacedInTheCache() {
		// Reaches into the language cache directly: language, then context path, then key to text.
		CacheServiceI caches = (CacheServiceI) PageFrameBundleContext.getInstance(null, MainpageLogger.getLogger()).getOsgiService(CacheServiceI.class);
		Map<String, Map<String, Map<String, String>>> data = (Map<String, Map<String, Map<String, String>>>) caches
				.getCacheHandler("i18n_cacheservice_name").getElement("lanaguageData");
		// Plants a key under en/tools that no language file defines.
		data.get("en").put("tools", Map.of("stale", "old"));
		LOADER.loadSpecifiedBundleLanguageFileToCacheContainer(TestProgram.bundle(TestProgram.TOOLS));
		// Reloading the bundle replaces its whole map for the language, so the planted key is gone
		// and not merged in.
		assertEquals(null, LanguageLoader.readLanguageFileContent("en").get("stale"));
		assertEquals("Hello", LanguageLoader.readLanguageFileContent("en").get("tools_hello"));
	}

	@Test
	void reloadingABundleWithoutChineseTextsKeepsChineseLookupsWorking() throws Exception {
		// A bundle with only a base language file and no zh_CN file.
		Bundle english = TestProgram.install(TestProgram.bundle(TestProgram.BUNDLES.resolve("english.jar.tmp"), "com.test.english", "english",
				"META-INF/gridview/extension/i18n.properties", "i18nFileList=i18n/english.properties",
				"i18n/english.properties", "english_hello=Hi"));
		try {
			english.start();
			LOADER.loadSpecifiedBundleLanguageFileToCacheContainer(english);
			assertEquals("Hi", LanguageLoader.readLanguageFileContent("en").get("english_hello"));
			// Loading that bundle must not drop the Chinese texts that other bundles already have
			// in the cache.
			assertEquals("\u4f60\u597d", LanguageLoader.readLanguageFileContent("zh_CN").get("tools_hello"));
		} finally {
			// Uninstalled in finally so the extra bundle cannot show up in other tests.
			english.uninstall();
		}
	}

	@Test
	void licenceServerRefusesSoNoLicenceInfo() {
		// With the licence server refusing, the helper gives null rather than throwing.
		assertNull(LicenseServiceUtil.getLicenseInfo());
	}

	@Test
	void serviceLookupsGiveOneStandInEach() {
		// Each lookup must give a non-null object and the same object on repeated calls.
		for (Supplier<Object> lookup : new Supplier[] { WebserviceUtil::getUserOnlineWebservice, WebserviceUtil::getSysinfoService,
				HeaderInfoConfService::getSeciUserMWebServiceObj, HeaderInfoConfService::getSeciAuthServiceObj }) {
			assertNotNull(lookup.get());
			assertSame(lookup.get(), lookup.get());
		}
	}
}
