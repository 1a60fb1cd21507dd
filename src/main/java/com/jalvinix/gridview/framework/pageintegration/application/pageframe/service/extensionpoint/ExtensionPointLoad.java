/*
 * Gathers the script and stylesheet paths that bundles contribute through the "js" and "css"
 * extension points, keeping each list on the instance. getAllFileInfo queries every bundle's
 * extension record through ExtensionPointInfo and concatenates their paths in the order the
 * records arrive. The two getters fill their cached list from it on first use, and the setters
 * replace the cached lists outright.
 */
package com.jalvinix.gridview.framework.pageintegration.application.pageframe.service.extensionpoint;

import com.jalvinix.gridview.common.log.application.logprint.export.logger.GLogger;
import com.jalvinix.gridview.common.util.service.commonfunction.export.validator.ParamValidator;
import com.jalvinix.gridview.core.modulemanagement.intf.manageinterface.export.extension.data.BundleExtensionInformation;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils.MainpageLogger;

import java.util.ArrayList;
import java.util.List;

public class ExtensionPointLoad {

    private static GLogger objClassLogger = MainpageLogger.getLogger();

    /**
     * JSEXTENTIONPOINTNAME:js 脚本文件扩展点名称 .
     *
     */
    private static final String JSEXTENTIONPOINTNAME = "js";

    /**
     * CSSEXTENTIONPOINTNAME:css 风格文件扩展点名称.
     *
     */
    private static final String CSSEXTENTIONPOINTNAME = "css";

    /**
     * JSEXTENTIONKEYNAME:脚本文件扩展点的key值.
     *
     */
    private static final String JSEXTENTIONKEYNAME = "jsFileList";

    /**
     * CSSEXTENTIONKEYNAME:css 风格文件扩展点的key值.
     *
     */
    private static final String CSSEXTENTIONKEYNAME = "cssFileList";

    /**
     * I18N_NAME:国际化键值对的Key值.
     *
     */
    public static final String I18N_NAME = "i18n";

    /**
     * listJsHref:js脚本的链接路径
     */
    private List<String> listJsHref = new ArrayList<String>();

    /**
     * listCssHref:css文件的链接路径
     */
    private List<String> listCssHref = new ArrayList<String>();

    /**
     * getListJsHref:对外接口获得js文件路径List.
     *
     * @return List<String> js文件路径列表（已格式化）
     */
    public List<String> getListJsHref() {
        // Only a temporary holder; the query below replaces it.
        List<String> listExtensionJs = new ArrayList<String>();
        //获得js文件扩展点的信息
        if (listJsHref.size() <= 0) {
            // The query runs only while the cache is empty, so an empty result leaves it empty and
            // the next call queries again until something is found.
            listExtensionJs = getAllFileInfo(JSEXTENTIONPOINTNAME, JSEXTENTIONKEYNAME);
            if (ParamValidator.validatorParamsNotEmpty(listExtensionJs)) {
                listJsHref.addAll(listExtensionJs);
            }
        }
        objClassLogger.debug("js file number : " + listJsHref.size());
        // Returns the cached list itself, so changes made by a caller alter what later calls see.
        return listJsHref;
    }

    /**
     * getListCssHref:对外接口获得css文件路径List.
     *
     * @return List<String> css文件路径列表（已格式化）
     */
    public List<String> getListCssHref() {
        List<String> listExtensionCss = new ArrayList<String>();
        // Same caching rule as for scripts, using the "css" point and its cssFileList key.
        if (listCssHref.size() <= 0) {
            listExtensionCss = getAllFileInfo(CSSEXTENTIONPOINTNAME, CSSEXTENTIONKEYNAME);
            if (ParamValidator.validatorParamsNotEmpty(listExtensionCss)) {
                listCssHref.addAll(listExtensionCss);
            }
        }
        objClassLogger.debug("css file number : " + listCssHref.size());
        return listCssHref;
    }

    /**
     * getAllFileInfo:通过扩展点名称获得所有的同一扩展点的风格文件和脚本文件在文件Key值的置.
     *
     * @param extPointName 扩展点名称
     * @param extKeyName 扩展点格式中扩展文件对应的Key值
     * @return List<String> 以列表的形式返回指定扩展点的文件路径
     */
    public List<String> getAllFileInfo(String extPointName, String extKeyName) {
        // Paths are appended bundle by bundle in array order; bundles without a context path or
        // matching entries add nothing.
        List<String> resultLst = new ArrayList<String>();
        //1.查询扩展点信息
        BundleExtensionInformation[] bdExtInfos = ExtensionPointInfo.queryBundleExtensionInfo(extPointName);
        objClassLogger.debug("Bundle ExtensionInformation size : "+ (bdExtInfos == null ? 0 : bdExtInfos.length));
        // A null or empty array from the query returns the empty list.
        if (ParamValidator.validatorParamsNotEmpty(bdExtInfos)) {
            for (int i = 0; i < bdExtInfos.length; i++) {
                BundleExtensionInformation bdExtInfo = bdExtInfos[i];
                //获得每个文件信息
                List<String> bdFileInfo =
                        ExtensionPointInfo.getBundleFileInfo(bdExtInfo, extPointName, extKeyName);
                if (ParamValidator.validatorParamsNotEmpty(bdFileInfo)) {
                    resultLst.addAll(bdFileInfo);
                }
            }
        }
        return resultLst;
    }

    /**
     * setListJsHref:js文件列表服务接口.
     *
     * @param listJsHref    js文件列表服务接口.
     */
    public void setListJsHref(List<String> listJsHref) {
        // A non-empty list set here stops the getter from querying; an empty one lets the next
        // getter call query and append into it. It must not be null, since the getter calls size()
        // on it.
        this.listJsHref = listJsHref;
    }

    /**
     * setListCssHref:css文件列表服务接口.
     *
     * @param listCssHref    css文件列表服务接口.
     */
    public void setListCssHref(List<String> listCssHref) {
        // Same rules as setListJsHref, applied to the stylesheet cache.
        this.listCssHref = listCssHref;
    }
}
