/*
 * Makes sure the large-screen properties file exists in the configuration area under
 * "pageintegration", copying the bundle's default copy when needed. Activator.start calls it once.
 * Success or failure is kept in the static loadFlag and returned.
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

public class LargeScreenConfig {

	// 定义log
	private static GLogger objLogger = MainpageLogger.getLogger();

	/**
	 * Holds the outcome of the last createConfig call. It is false for any exception and true
	 * otherwise.
	 */
	private static boolean loadFlag = false;
	
	//大屏配置文件
	private static String largeScreenConfigName = "largeScreen.properties";


	/**
	 * @desc 检查大屏配置文件，不存在时从bundle中复制默认配置
	 * @return
	 */
	public static boolean createConfig() {
		try {

			// 1、检查并复制largeScreen.properties配置文件
			String large_targetPath = "pageintegration" + File.separator + largeScreenConfigName;
			String large_sourcePath = "META-INF/defaultconf/largeScreen/" + largeScreenConfigName;
			boolean large_checkResult = GridviewConfigUtil.checkAndCopyFile(large_targetPath, Activator.class,
					large_sourcePath);
			// The check result is only logged. loadFlag becomes true whenever no exception occurs,
			// whatever checkAndCopyFile returned.
			objLogger.debug("GridviewConfigUtil.checkAndCopyFile:" + large_targetPath + ":result=" + large_checkResult);

			loadFlag = true;
		} catch (GridviewIllegalParamException es) {
			loadFlag = false;
			objLogger.logException(es);
		} catch (GridviewFileNotExistException es) {
			loadFlag = false;
			objLogger.logException(es);
		} catch (GridviewConfigException es) {
			loadFlag = false;
			objLogger.logException(es);
		} catch (Exception e) {
			loadFlag = false;
			objLogger.logException(e);
		}
		
		return loadFlag;
	}


	
	
}
