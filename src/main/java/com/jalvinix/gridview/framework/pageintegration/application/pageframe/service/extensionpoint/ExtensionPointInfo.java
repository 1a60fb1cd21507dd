/*
 * Static helpers that turn bundle extension data into page resource paths.
 * queryBundleExtensionInfo fetches an ExtensionServiceI from MainpageBundleContext and asks it for
 * every bundle's record for a named extension point. getBundleFileInfo then takes one such record
 * and turns the file list stored under a given key into web paths prefixed with the bundle's
 * Web-ContextPath header. Callers use them in that order, record by record.
 */
package com.jalvinix.gridview.framework.pageintegration.application.pageframe.service.extensionpoint;

import com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception.GridviewNullPointerException;
import com.jalvinix.gridview.common.log.application.logprint.export.logger.GLogger;
import com.jalvinix.gridview.common.util.service.commonfunction.export.dataconvert.DataConvertUtil;
import com.jalvinix.gridview.common.util.service.commonfunction.export.validator.ParamValidator;
import com.jalvinix.gridview.core.modulemanagement.intf.manageinterface.export.extension.ExtensionServiceI;
import com.jalvinix.gridview.core.modulemanagement.intf.manageinterface.export.extension.data.BundleExtensionInformation;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils.MainpageBundleContext;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils.MainpageLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExtensionPointInfo {

    private static GLogger objClassLogger = MainpageLogger.getLogger();

    /**
     * queryBundleExtensionInfo:查询向帧取扩展点信息的接口，知道脚本和css资源需要加载.
     *
     * @param extensionPointName 扩展点唯一名称
     * @return 指定扩展点的扩展配置信息
     */
    public static BundleExtensionInformation[] queryBundleExtensionInfo(String extensionPointName) {
        // Stays null when the service is absent, the name is empty, or any exception occurs;
        // callers must check for null.
        BundleExtensionInformation[] bdExtInfos = null;
        ExtensionServiceI extensionService = null;
        try {
            extensionService = (ExtensionServiceI) MainpageBundleContext.getInstance(null,objClassLogger)
                    .getOsgiService(ExtensionServiceI.class);
            if(extensionService != null){
                // An empty extension point name skips the query entirely.
                if (ParamValidator.validatorParamsNotEmpty(extensionPointName)) {
                    bdExtInfos = extensionService.queryExtensions(extensionPointName,objClassLogger);
                }
                objClassLogger.debug("query extension data size :  "+ bdExtInfos.length);
            }
        } catch (Exception e) {
            objClassLogger.logException(e);
        }
        return bdExtInfos;
    }

    /**
     * getBundleFileInfo:获得指定扩展点中文件路径信息.
     *
     * @param bdExtInfo  服务接口返回的扩展信息列表
     * @param extPointName  扩展点名称
     * @param extKeyName 扩展信息指定的Key值 extension
     * @return List<String> 以List的形式返回文件的路径信息.
     */
    public static List<String> getBundleFileInfo(BundleExtensionInformation bdExtInfo,
            String extPointName, String extKeyName) {

        List<String> hrefLst = new ArrayList<String>();

        // Always returns a list, never null; missing input gives an empty one.
        if (!ParamValidator.validatorParamsNotEmpty(bdExtInfo)) {
            return hrefLst;
        }

        //读取bundleheader的信息
        Map<String, String> headers = bdExtInfo.getBundleHeaders();
        // Without a context path header there is no prefix for the files, so the bundle
        // contributes nothing.
        String strWebContext = headers.get("Web-ContextPath");
        if (!ParamValidator.validatorParamsNotEmpty(strWebContext)) {
            return hrefLst;
        }
        else {
            //将读取bundleinformation转化为MAP，将读取extension转化为MAP列表.
            Map<String, List<Map<String, String>>> mapExtensionInfo = bdExtInfo.getExtensionInfo();
            // Extension info maps an extension point name to a list of entries, each a key-value
            // map; only entries for the requested point are read.
            List<Map<String, String>> extensionLsts = mapExtensionInfo.get(extPointName);
            objClassLogger.debug("extension size : "+ (extensionLsts == null ? 0 : extensionLsts.size()));
            if (ParamValidator.validatorParamsNotEmpty(extensionLsts)) {
                for (Map<String, String> extensionLst : extensionLsts) {
                    // Entries lacking the key, or holding an empty value, are skipped rather than
                    // ending the loop.
                    String strFileList = extensionLst.get(extKeyName);
                    if (strFileList == null || strFileList.length() == 0) {
                        continue;
                    }
                    List<String> fileList = null;
                    try {
                        // A conversion failure skips only this entry; other entries of the same
                        // bundle are still read.
                        fileList = DataConvertUtil.stringToList(strFileList, ",");
                    } catch (GridviewNullPointerException e) {
                        objClassLogger.logException(e);
                        continue;
                    }

                    //读取fileList
                    if (!ParamValidator.validatorParamsNotEmpty(fileList)) {
                        continue;
                    }
                    else {
                        for (String href : fileList) {
                            // The context path and item are joined as given, with no slash
                            // trimming: context portal with items a.js and lib/b.js gives
                            // /portal/a.js and /portal/lib/b.js.
                            StringBuffer strHref = new StringBuffer("/");
                            strHref.append(strWebContext).append("/").append(href);
                            hrefLst.add(strHref.toString());
                        }
                    }
                }
            }
            else {
                return hrefLst;
            }
        }
        return hrefLst;
    }
}
