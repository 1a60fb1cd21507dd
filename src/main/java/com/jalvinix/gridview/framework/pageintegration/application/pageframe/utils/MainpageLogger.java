/*
 * Creates on first use the single logger shared by this package, configured from a log4j
 * properties file, and falls back to an empty configuration if that fails.
 */
package com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils;

import com.jalvinix.gridview.common.log.application.logprint.export.logger.GLogger;
import com.jalvinix.gridview.common.log.application.logprint.export.logger.GlobalLog;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.activator.Activator;

import java.util.Properties;

public class MainpageLogger {
    
    // 日志配置文件路径
    private static String strLogConfRelativePath = "pageintegration/logconf/mainpage_log4j.properties";
    private static String strLogDefaultPath = "META-INF/defaultconf/logconf/mainpage_log4j.properties";
    // 一个Logger 实例
    private static GLogger objLogger = null;
    
    private static void initLogger() {
        String targetPath = MainpageLogger.strLogConfRelativePath;
        String sourcePath = MainpageLogger.strLogDefaultPath;
        String loggerName = "pageintegration.application.pageframe";
        try {
            MainpageLogger.objLogger = GlobalLog.getLogger(loggerName, targetPath, Activator.class, sourcePath);
        } catch (Exception e) {
            // The fallback logger built from empty properties keeps getLogger from returning null
            // on this path, and it is also the logger that records the failure.
            Properties props = new Properties();
            MainpageLogger.objLogger = GlobalLog.getLogger(loggerName, props);
            MainpageLogger.objLogger.logException(e);
        }
    }
    
    public static GLogger getLogger() {
        // Only the first call initialises the logger; the utility classes here call this from
        // their field initialisers, so loading any of them triggers it.
        if (MainpageLogger.objLogger == null) {
            initLogger();
        }
        return MainpageLogger.objLogger;
    }
}
