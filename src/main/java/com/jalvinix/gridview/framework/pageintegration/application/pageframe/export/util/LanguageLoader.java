/*
 * Loads and caches per-language text from the files that bundles list under the "i18n" extension
 * point. registCacheService must run first, because it stores the static cacheService and chI that
 * the cache readers and writers use. getAllLanguageFileInfo and getSpecifiedBundleLanguageFileInfo
 * turn each extension's comma-separated "i18nFileList" into one {bundle, headers, filePath} map
 * per file. parseEnAndParseInfo reads each file and its "_zh_CN" variant into "en" and "zh" maps
 * keyed by the bundle's Web-ContextPath header. loadLanguageFileToCacheContainer stores that whole
 * result under "lanaguageData", and loadSpecifiedBundleLanguageFileToCacheContainer replaces one
 * bundle's part of it. readLanguageFileContent and getText read the cached data back as one flat
 * key-to-text map for a locale.
 */
package com.jalvinix.gridview.framework.pageintegration.application.pageframe.export.util;

import com.jalvinix.gridview.common.cache.service.basecache.export.conf.CacheProperties;
import com.jalvinix.gridview.common.cache.service.basecache.export.intf.CacheHandlerI;
import com.jalvinix.gridview.common.cache.service.basecache.export.intf.CacheServiceI;
import com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception.GridviewNullPointerException;
import com.jalvinix.gridview.common.log.application.logprint.export.logger.GLogger;
import com.jalvinix.gridview.common.session.application.sessionmanagement.export.util.ThreadUtil;
import com.jalvinix.gridview.common.util.service.commonfunction.export.dataconvert.DataConvertUtil;
import com.jalvinix.gridview.common.util.service.commonfunction.export.file.BundleFileUtil;
import com.jalvinix.gridview.common.util.service.commonfunction.export.validator.ParamValidator;
import com.jalvinix.gridview.core.modulemanagement.intf.manageinterface.export.cm.PlatformConfigurationRWServiceI;
import com.jalvinix.gridview.core.modulemanagement.intf.manageinterface.export.extension.ExtensionServiceI;
import com.jalvinix.gridview.core.modulemanagement.intf.manageinterface.export.extension.data.BundleExtensionInformation;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.gloabalvariable.context.PageFrameBundleContext;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.service.extensionpoint.ExtensionPointInfo;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils.MainpageBundleContext;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils.MainpageLogger;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.osgi.framework.Bundle;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * @desc 该类已弃用<br />
 */
@Deprecated
public class LanguageLoader {

	/**
	 * 平台语言配置项ID
	 */
	public static final String ITEMID_LANGUAGE = "language";
	/**
	 * 子系统名称
	 */
	public static final String SUBSYSTEMNAME = "pageintegration";
	/**
	 * 配置ID字段
	 */
	public static final String CONFIGID = "pageElementInfo";

	/**
	 * Only read and written through setActive and getActive.
	 */
	private static int active = 0;
	/**
	 * 扩展点名称 i18n
	 */
	private static final String I18NEXTENSIONPOINTNAME = "i18n";
	/**
	 * 扩展点中存放国际化文件列表的key名称
	 */
	private static final String I18NEXTENSIONKEYNAME = "i18nFileList";

	private static GLogger objClassLogger = MainpageLogger.getLogger();

	// 缓存

	private static final String I18N_CACHESERVICE_NAME = "i18n_cacheservice_name";
	/**
	 * Both are static and set only by registCacheService. Until it runs, cacheService is null and
	 * every method that reaches it or chI throws NullPointerException.
	 */
	private static CacheServiceI cacheService;
	private static CacheHandlerI chI;

	/**
	 *
	 * 注册国际化缓存
	 */
	public void registCacheService() {

		// Any failure is only logged, so chI can stay null and the load methods then fail on their
		// first use of it.
		try {
			// 获取CacheService
			cacheService = (CacheServiceI) PageFrameBundleContext.getInstance(null, objClassLogger)
					.getOsgiService(CacheServiceI.class);
			objClassLogger.debug("chI is: " + chI);
			objClassLogger.debug("cacheService is:" + cacheService);

			objClassLogger.debug("register cacheService ");
			// The cache entries never expire, and the cache can spill up to 100000 elements to
			// disk.
			CacheProperties prop = new CacheProperties();
			prop.setEternal(true);

			prop.setMaxElementsOnDisk(100000);

			prop.setOverflowToDisk(true);
			cacheService.registerCacheHandler(I18N_CACHESERVICE_NAME, prop);

			// The handler is fetched back by the same name it was registered under. The readers
			// look it up again by that name.
			chI = cacheService.getCacheHandler(I18N_CACHESERVICE_NAME);

			objClassLogger.debug("chI is:" + chI);
		} catch (Exception e) {
			objClassLogger.logException(e);
		}

	}

	/**
	 * 加载国际化文件到缓存容器
	 * 
	 */
	public void loadLanguageFileToCacheContainer() {
		// Rebuilds the data for every i18n bundle and overwrites the whole cached entry,
		// discarding any per-bundle updates made before.
		List<Map> listAllFileInfo = getAllLanguageFileInfo();
		objClassLogger.debug("listAllFileInfo:" + listAllFileInfo);

		Map map = parseEnAndParseInfo(listAllFileInfo);

		objClassLogger.debug("listAllFileInfo is:" + map);
		// "lanaguageData" must match, letter for letter, the key used by readLanguageFileContent
		// and loadSpecifiedBundleLanguageFileToCacheContainer.
		chI.putElement("lanaguageData", map);
	}

	/**
	 * @desc 分割属性数据，分别放置于zh(Map),en(Map)<br />
	 *       key:context-path,value:i18nValue(Map)：{i18nKey,i18nValue}<br />
	 *       Map<String,Map<String,Map<String,String>>> zh:{bundle1,{ResourceKey,ResourceValue},bundle2:{ResourceKey,ResourceValue}}
	 *       en:{bundle1,{ResourceKey,ResourceValue},bundle2:{ResourceKey,ResourceValue}}
	 * 
	 * @param listAllFileInfo
	 * @return
	 */
	public Map<String, Map<String, Map<String, String>>> parseEnAndParseInfo(List<Map> listAllFileInfo) {
		Map<String, Map<String, Map<String, String>>> allMap = new HashMap<String, Map<String, Map<String, String>>>();
		Map<String, Map<String, String>> enRet = new HashMap<String, Map<String, String>>();
		Map<String, Map<String, String>> zhRet = new HashMap<String, Map<String, String>>();
		// Several files with the same context path are merged into one inner map, and a key in a
		// later file overwrites the same key from an earlier one.
		Iterator<Map> it = listAllFileInfo.iterator();
		while (it.hasNext()) {
			Map mFileInfo = it.next();
			Bundle bundle = (Bundle) mFileInfo.get("bundle");
			// The context path comes from the bundle's manifest headers. A bundle without the
			// header is stored under a null key.
			String bundleContextPath = getRequiredBundleHeaders(bundle).get("Web-ContextPath");
			String filePath = (String) mFileInfo.get("filePath");
			Properties prop;
			String languageFilePath = "";

			// 主资源文件
			try {
				languageFilePath = filePath;
				prop = BundleFileUtil.readPropertiesFile(bundle, languageFilePath);
				if (prop == null) {
					// A missing default file skips this entry entirely, so its "_zh_CN" variant is
					// not read either.
					continue;
				}
				Map map = DataConvertUtil.propertiesToMap(prop);
				Map<String, String> oldMap = enRet.get(bundleContextPath);
				if (oldMap != null) {
					oldMap.putAll(map);
				} else {
					// The first map for a path is stored itself, and later files for that path are
					// merged into it with putAll.
					enRet.put(bundleContextPath, map);
				}
			} catch (Exception e) {
				objClassLogger.logException(e);
			}
			// 中文国际化文件
			try {
				// For example, "i18n/text.properties" becomes "i18n/text_zh_CN.properties".
				languageFilePath = filePath.replace(".properties", "_zh_CN.properties");
				prop = BundleFileUtil.readPropertiesFile(bundle, languageFilePath);
				if (prop == null) {
					continue;
				}
				Map map = DataConvertUtil.propertiesToMap(prop);
				Map<String, String> oldMap = zhRet.get(bundleContextPath);
				if (oldMap != null) {
					oldMap.putAll(map);
				} else {
					zhRet.put(bundleContextPath, map);
				}
			} catch (Exception e) {
				objClassLogger.logException(e);
				continue;
			}
			
		}
		
		allMap.put("zh", zhRet);
		allMap.put("en", enRet);
		return allMap;
	}

	/**
	 * 
	 * @param bundle
	 * @return
	 */
	private Map<String, String> getRequiredBundleHeaders(Bundle bundle) {
		// Copies the manifest headers into a HashMap so callers can look them up by name with get.
		Dictionary<String, String> headers = bundle.getHeaders();
		Map<String, String> bundleHeader = new HashMap<String, String>();
		Enumeration<String> keys = headers.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			bundleHeader.put(key, headers.get(key));
		}
		return bundleHeader;
	}

	/**
	 * 根据context-path、语言来获取文本
	 * 
	 * @param contextPath
	 * @param locale
	 * @return
	 */
	public Map<String, String> readLanaguageFileByLocaleAndContextPath(String contextPath, String locale) {
		// An empty map is returned for an empty locale or when no i18n files are found. Every call
		// reads the files again and does not use the cache.
		Map mapRet = new HashMap();
		if (!ParamValidator.validatorParamsNotEmpty(new Object[] { locale })) {
			objClassLogger.fatal(" input language locale is null when read language file content!");
			return mapRet;
		}
		List<Map> listAllFileInfo = getAllLanguageFileInfo();
		if (!ParamValidator.validatorParamsNotEmpty(new Object[] { listAllFileInfo })) {
			return mapRet;
		}

		Iterator<Map> it = listAllFileInfo.iterator();
		while (it.hasNext()) {
			Map mFileInfo = it.next();
			Bundle bundle = (Bundle) mFileInfo.get("bundle");
			objClassLogger.debug("bundle:" + bundle);
			String bundleContextPath = getRequiredBundleHeaders(bundle).get("Web-ContextPath");
			String filePath = (String) mFileInfo.get("filePath");

			objClassLogger.debug("filePath:" + filePath);
			String languageFilePath = "";
			// Any locale beginning with "zh", such as "zh_TW", reads the "_zh_CN" file. Every
			// other locale reads the default file.
			if (locale.startsWith("zh")) {
				languageFilePath = filePath.replace(".properties", "_zh_CN.properties");
			} else {
				languageFilePath = filePath;
			}
			Properties prop;
			try {
				// Only files of bundles whose context path equals the argument are read. A bundle
				// without the header throws here, and the catch skips it.
				if (bundleContextPath.equals(contextPath)) {
					prop = BundleFileUtil.readPropertiesFile(bundle, languageFilePath);

					Map map = DataConvertUtil.propertiesToMap(prop);
					// Keys from later matching files overwrite earlier ones in the one result map.
					mapRet.putAll(map);
				}

			} catch (Exception e) {
				objClassLogger.logException(e);
				continue;
			}

		}
		return mapRet;
	}

	/**
	 * @desc return Map(String,String)  ResourceKey,ResourceValue
	 * @param locale
	 * @param listAllFileInfo
	 * @return
	 */
	public static Map<String, String> getAllLanguageInfoByLocale(String locale,
			Map listAllFileInfo) {
		// Flattens every context path's map into one. A key present in two bundles keeps whichever
		// bundle HashMap iteration reaches last.
		Map<String, String> allInfo = new HashMap<String,String>();
		Map map;
		if (locale.startsWith("zh")) {
			// 中文
			map = (Map) listAllFileInfo.get("zh");
			
		} else {
			// 英文
			map = (Map) listAllFileInfo.get("en");
		}
		// {contextPath,{ResourceKey,ResourceValue}}
		Set set = map.keySet();
		Iterator it = set.iterator();
		while(it.hasNext()) {
			allInfo.putAll((Map)map.get(it.next()));
		}
		objClassLogger.debug("allInfo is:"+allInfo);
		return allInfo;
	}
	
	/**
	 * 通过locale获取完整Map类型的文本容器
	 * @param locale
	 * @return Map{key:ResouceKey,value:resourceValue}
	 */
	
	public static Map<String,String> readLanguageFileContent(String locale) {
		Map mapRet = new HashMap();
		
		// The handler is looked up again on each call, so this method still needs
		// registCacheService to have set cacheService.
		chI = cacheService.getCacheHandler(I18N_CACHESERVICE_NAME);
		if (!ParamValidator.validatorParamsNotEmpty(new Object[] { locale }) || chI == null) {
			objClassLogger.fatal(" input language locale is null when read language file content!");
			return mapRet;
		}
		Map listAllFileInfo = (Map) chI.getElement("lanaguageData");
		objClassLogger.debug("listAllFileInfo is:"+listAllFileInfo);
		
		if (!ParamValidator.validatorParamsNotEmpty(new Object[] { listAllFileInfo })) {
			return mapRet;
		}
		
		// Any "zh..." locale is reduced to "zh", and every other locale to "en", matching the two
		// keys parseEnAndParseInfo writes.
		if (locale.startsWith("zh")) {
			// 中文
			return getAllLanguageInfoByLocale("zh",listAllFileInfo);
		} else {
			// 英文
			return getAllLanguageInfoByLocale("en",listAllFileInfo);
		}
	}

	/**
	 * 获取所有的国际化文件信息
	 * 
	 * @return
	 */
	public List<Map> getAllLanguageFileInfo() {
		// Each element is a map with the keys "bundle", "headers" and "filePath". One element is
		// added per listed file across all bundles with the extension.
		List listRet = new ArrayList();
		// 根据扩展点I18N，获取国际化信息
		// Map返回格式{bundle,headers,filePath}
		ExtensionPointInfo ep = new ExtensionPointInfo();
		BundleExtensionInformation[] arrBei = ep.queryBundleExtensionInfo(I18NEXTENSIONPOINTNAME);

		if (ParamValidator.validatorParamsNotEmpty(arrBei)) {
			for (int i = 0; i < arrBei.length; i++) {
				BundleExtensionInformation objBei = arrBei[i];
				List<Map> listBlfi = getBundleLanguageFileInfo(objBei);
				if (ParamValidator.validatorParamsNotEmpty(new Object[] { listBlfi })) {
					listRet.addAll(listBlfi);
				}
			}
		}
		return listRet;
	}

	/**
	 * 获取指定bundle下的国际化文件信息
	 * 
	 * @param bundle
	 * @return
	 */
	public List<Map> getSpecifiedBundleLanguageFileInfo(Bundle bundle) {
		// Unlike getAllLanguageFileInfo, this queries the extension service for just this bundle
		// and only if the bundle is ACTIVE. Errors give an empty or partial list.
		ExtensionServiceI extensionService = null;
		List listRet = new ArrayList();
		try {
			// 获取ExtensionService
			extensionService = (ExtensionServiceI) MainpageBundleContext.getInstance(null, objClassLogger)
					.getOsgiService(ExtensionServiceI.class);
			if (extensionService != null) {
				BundleExtensionInformation[] arrBei = extensionService.queryExtensions(new Bundle[] { bundle },
						new int[] { Bundle.ACTIVE }, new String[] { I18NEXTENSIONPOINTNAME },
						objClassLogger);
				for (BundleExtensionInformation bei : arrBei) {
					List<Map> listBlfi = getBundleLanguageFileInfo(bei);
					if (!CollectionUtils.isEmpty(listBlfi)) {
						listRet.addAll(listBlfi);
					}
				}
			}
		} catch (Exception e) {
			objClassLogger.logException(e);
		}

		return listRet;
	}

	/**
	 * Updates one bundle's part of the cached data. With no cached data yet, this bundle's maps
	 * become the whole entry. Otherwise its context path is removed from both language maps and
	 * then put back with the new text.
	 */
	public void loadSpecifiedBundleLanguageFileToCacheContainer(Bundle bundle) {
		try {
			List<Map> listAllFileInfo = getSpecifiedBundleLanguageFileInfo(bundle);
			Map map = parseEnAndParseInfo(listAllFileInfo);
			Object obj = chI.getElement("lanaguageData");
			if (null == obj) {
				chI.putElement("lanaguageData", map);
				return;
			}
			Map total = (Map) obj;
			Map totalZhMap = (Map) total.get("zh");
			Map totalEnMap = (Map) total.get("en");

			String bundleContextPath = getRequiredBundleHeaders(bundle).get("Web-ContextPath");
			// Without a context path there is nothing to replace, so the cached data is left as it
			// was.
			if (!StringUtils.hasLength(bundleContextPath)) {
				return;
			}
			Map newZhMap = (Map) map.get("zh");
			Map newEnMap = (Map) map.get("en");
			// newZhMap and newEnMap are never null, because parseEnAndParseInfo always puts both
			// keys. The per-path maps are null when this bundle had no file for that language.
			Map snewZhMap = (Map) newZhMap.get(bundleContextPath);
			Map snewEnMap = (Map) newEnMap.get(bundleContextPath);
			// The cached inner maps are changed in place before the new outer map is stored. For
			// example, a bundle at "/app" with only a default file gets en "/app" replaced and zh
			// "/app" removed.
			totalZhMap.remove(bundleContextPath);
			totalEnMap.remove(bundleContextPath);
			// A language the bundle has no file for keeps no entry, rather than a null one.
			if (snewZhMap != null) {
				totalZhMap.put(bundleContextPath, snewZhMap);
			}
			if (snewEnMap != null) {
				totalEnMap.put(bundleContextPath, snewEnMap);
			}
			Map resultMap = new HashMap();
			resultMap.put("zh", totalZhMap);
			resultMap.put("en", totalEnMap);
			chI.putElement("lanaguageData", resultMap);
			objClassLogger.debug("****************totalZhMap**********************=" + totalZhMap);
		} catch (Exception e) {
			objClassLogger.error(e);
		}

	}

	/**
	 * 根据扩展点信息获取bundle当中的国际化信息
	 * 
	 * @param bei
	 * @return
	 */
	public List<Map> getBundleLanguageFileInfo(BundleExtensionInformation bei) {
		// For example, an "i18nFileList" of "a.properties,b.properties" yields two maps that share
		// the same bundle and headers but differ in filePath.
		List listRet = new ArrayList();

		if (!ParamValidator.validatorParamsNotEmpty(new Object[] { bei })) {
			return listRet;
		}
		Map mapFileInfo;
		// bundle
		Bundle bundle = bei.getBundle();
		// bundle->header
		Map<String, String> headers = bei.getBundleHeaders();
		// 扩展点信息
		Map<String, List<Map<String, String>>> mapExtensionInfo = bei.getExtensionInfo();

		List<Map<String, String>> listLanguageExtension = mapExtensionInfo
				.get(I18NEXTENSIONPOINTNAME);
		if (ParamValidator.validatorParamsNotEmpty(new Object[] { listLanguageExtension })) {
			for (Iterator<Map<String, String>> it = listLanguageExtension.iterator(); it.hasNext();) {
				Map<String, String> m = it.next();
				String strFileList = m.get(I18NEXTENSIONKEYNAME);
				List<String> fileList;
				try {
					fileList = DataConvertUtil.stringToList(strFileList, ",");
				} catch (GridviewNullPointerException e) {
					objClassLogger.logException(e);
					continue;
				}

				// An empty file list returns at once with the maps collected so far, so later
				// extension entries of this bundle are not read.
				if (!ParamValidator.validatorParamsNotEmpty(new Object[] { fileList })) {
					return listRet;
				}
				for (Iterator<String> it1 = fileList.iterator(); it1.hasNext();) {
					String s = it1.next();
					mapFileInfo = new HashMap();
					mapFileInfo.put("bundle", bundle);
					mapFileInfo.put("headers", headers);
					mapFileInfo.put("filePath", s);
					listRet.add(mapFileInfo);
				}
			}
		} else {
			return listRet;
		}

		return listRet;
	}

	/**
	 * Prints the path substitution for one sample. "gridview-lang-sample.properties" with "zh_CN"
	 * becomes "gridview-lang-sample_zh_CN.properties".
	 */
	public static void main(String[] args) {

		String filePath = "gridview-lang-sample.properties";
		String locale = "zh_CN";
		String languageFilePath = filePath.replace(".properties", "_" + locale + ".properties");
		System.out.println("old path is : " + filePath);
		System.out.println("new path is : " + languageFilePath);

	}

	/**
	 * @desc 从给定的国际化Map中取值，不存在时返回key本身<br />
	 * @param string
	 * @param i18nMap
	 * @return
	 */
	@Deprecated
	public static String getText(String string, Map<String, String> i18nMap) {
		// Falls back to the key itself when there is no map or the key is missing, so callers
		// always get a non-null string for a non-null key.
		if (i18nMap == null) {
			return string;
		} else {
			if (i18nMap.containsKey(string)) {
				return i18nMap.get(string);
			} else {
				return string;
			}
		}
	}

	/**
	 * 获取平台预设语言
	 * 
	 * @return
	 */
	public static String getStrLocale() {
		// Reads the "language" item of the pageintegration "pageElementInfo" configuration.
		// Returns null when the service is missing or the read throws.
		String strRet = null;
		PlatformConfigurationRWServiceI pcrwService = null;
		try {
			// 获取PlatformConfigurationRWService
			pcrwService = (PlatformConfigurationRWServiceI) PageFrameBundleContext.getInstance(null, objClassLogger)
					.getOsgiService(PlatformConfigurationRWServiceI.class);
			if (pcrwService != null) {
				objClassLogger.debug("---pcrwService read configuration --");
				strRet = pcrwService.readConfiguration(SUBSYSTEMNAME, CONFIGID, ITEMID_LANGUAGE, objClassLogger);
				objClassLogger.debug("---pageintegration-pageElementInfo-language value is ： " + strRet);
			} else {
				objClassLogger.fatal(" PlatformConfigurationRWService is null when read info! ");
			}
		} catch (Exception e) {
			objClassLogger.logException(e);
			strRet = null;
		}
		return strRet;
	}

	/**
	 * @desc 初始化locale，获取locale数据，以便进行取值<br />
	 *       依赖于请求的locale，为空时使用平台配置项
	 * @return
	 */

	@Deprecated
	public static String getText(String key) {
		// The language comes from the current request's Locale. Only an empty value falls back to
		// the platform setting.
		HttpServletRequest request = ThreadUtil.getCurrentRequest();
		String locale = request.getLocale().getLanguage();
		objClassLogger.debug("locale is:"+locale+",key is:"+key);
		//判断语言
		if ("".equals(locale) || locale == null) {
			locale = getStrLocale();
		}
		// Reads the cached data on each call, so it needs registCacheService and a load method to
		// have run first. Otherwise the returned map is empty and the key comes back unchanged.
		Map<String,String> i18nMap = LanguageLoader.readLanguageFileContent(locale);
		String string = "";
		if (i18nMap == null) {
			string = key;
		} else {
			if (i18nMap.containsKey(key)) {
				string = i18nMap.get(key);
			} else {
				string = key;
			}
		}
		objClassLogger.debug("string is:"+string);
		return string;
	}

	public static void setActive(int active) {
		LanguageLoader.active = active;
	}

	public static int getActive() {
		return active;
	}
}
