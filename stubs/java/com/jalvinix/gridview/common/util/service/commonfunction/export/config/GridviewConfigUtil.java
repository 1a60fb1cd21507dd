// Stand-in for the platform's configuration store access: the store is the folder of the
// setting gridview.store.
package com.jalvinix.gridview.common.util.service.commonfunction.export.config;

import com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception.GridviewFileNotExistException;
import com.jalvinix.gridview.common.gvshare.commonresource.base.export.exception.GridviewIllegalParamException;
import com.jalvinix.gridview.common.util.service.commonfunction.export.config.exception.GridviewConfigException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public class GridviewConfigUtil {

	public static String queryConfigurationStoreDir() {
		return System.getProperty("gridview.store", "gridview-store");
	}

	/**
	 * Copies the resource {@code source} seen by {@code clazz} to {@code target} in the store
	 * when the target is absent; true when the target is there afterwards.
	 */
	public static boolean checkAndCopyFile(String target, Class<?> clazz, String source)
			throws GridviewIllegalParamException, GridviewFileNotExistException, GridviewConfigException {
		if (target == null || source == null || clazz == null) {
			throw new GridviewIllegalParamException("target, class and source are required");
		}
		File targetFile = new File(queryConfigurationStoreDir(), target);
		if (targetFile.exists()) {
			return true;
		}
		InputStream in = clazz.getClassLoader().getResourceAsStream(source);
		if (in == null) {
			throw new GridviewFileNotExistException("no resource " + source);
		}
		try (InputStream is = in) {
			targetFile.getParentFile().mkdirs();
			Files.copy(is, targetFile.toPath());
		} catch (IOException e) {
			throw new GridviewConfigException("cannot copy " + source + " to " + targetFile, e);
		}
		return true;
	}
}
