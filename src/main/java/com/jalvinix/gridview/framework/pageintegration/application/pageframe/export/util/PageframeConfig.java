/*
 * Loads the page-integration settings file once into a static Properties object and answers key
 * lookups from it. readConfig first asks GridviewConfigUtil to check and copy the default file
 * from META-INF inside the bundle to pageintegration/mainpage.properties under the configuration
 * store directory, then reads that copy. initProps guards readConfig with loadFlag, and getConfig
 * calls initProps before every lookup. So the first lookup triggers loading, and a failed load is
 * retried on the next one.
 */
package com.jalvinix.gridview.framework.pageintegration.application.pageframe.export.util;

import com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception.GridviewFileNotExistException;
import com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception.GridviewIllegalParamException;
import com.jalvinix.gridview.common.log.application.logprint.export.logger.GLogger;
import com.jalvinix.gridview.common.util.service.commonfunction.export.config.GridviewConfigUtil;
import com.jalvinix.gridview.common.util.service.commonfunction.export.config.exception.GridviewConfigException;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.activator.Activator;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils.MainpageLogger;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * 
 * 功能：读取页面整合框架配置文件。
 */

public class PageframeConfig
{

    // 页面整合日志工具类
    private static GLogger objLogger = MainpageLogger.getLogger();

    private static Properties baseProps; // 配置文件属性对象

    private static boolean loadFlag = false; // 配置文件是否已经装载

    /**
     * 配置文件名
     */

    private static String configFileName = "mainpage.properties";

    /**
     * 功能：配置文件尚未装载时装载配置文件
     * 
     * @return 配置文件是否已经装载
     */

    public static boolean initProps()
    {
        // After a success, later calls skip all file work; after a failure the flag stays false,
        // so every call retries readConfig.
        if (!loadFlag)
        {
            readConfig();
        }
        return loadFlag;
    }

    /**
     * 功能：将配置文件中的配置信息读入到内存
     * 
     * @return 配置文件是否装载成功
     */

    public static boolean readConfig()
    {
        try
        {
            // 配置文件目标路径和文件名
            String targetPath = "pageintegration" + File.separator
                    + configFileName;

            // 配置文件源路径(在bundle中)和文件名。
            String sourcePath = "META-INF/defaultconf/mainpageconf/" + configFileName;
            
            // The returned flag is only logged; the read below runs whatever it says.
            boolean checkResult = GridviewConfigUtil.checkAndCopyFile(targetPath,
                    Activator.class, sourcePath);
            objLogger
                    .debug("GridviewConfigUtil.checkAndCopyFile:"
                            + targetPath + ":result=" + checkResult);



            // 配置文件的完整路径
            String fullPath = GridviewConfigUtil.queryConfigurationStoreDir()
                    + File.separator + targetPath;
            try (FileInputStream is = new FileInputStream(fullPath))
            {
                // A fresh Properties object replaces the old one on every reload, so keys removed
                // from the file disappear.
                baseProps = new Properties();
                baseProps.load(is);
            }
            // Set only after load returns, so any exception above leaves the flag false.
            loadFlag = true;
        }
        catch (GridviewIllegalParamException es)
        {
            loadFlag = false;
            objLogger.logException(es);
        }
        catch (GridviewFileNotExistException es)
        {
            loadFlag = false;
            objLogger.logException(es);
        }
        catch (GridviewConfigException es)
        {
            loadFlag = false;
            objLogger.logException(es);
        }
        catch (Exception e)
        {
            loadFlag = false;
            objLogger.logException(e);
        }

        return loadFlag;
    }

    /**
     * 功能：读取配置文件中的配置项。
     * 
     * @param paramName
     *            String 配置参数名称
     * @return result String 配置参数值
     */

    public static String getConfig(String paramName)
    {
        String result = null;
        try{
        	initProps();
        	// Returns null for a missing key; if no load has succeeded and baseProps is still
        	// null, the lookup throws and the catch also yields null.
        	result = baseProps.getProperty(paramName);
        }catch(Exception e){
        	e.printStackTrace();
        	result = null;
        }
        return result;
    }
}
