// Stand-in for the platform's file helpers.
package com.jalvinix.gridview.common.util.service.commonfunction.export.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil {

	public static void copyFile(String source, String target) throws IOException {
		File targetFile = new File(target);
		targetFile.getParentFile().mkdirs();
		Files.copy(new File(source).toPath(), targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
