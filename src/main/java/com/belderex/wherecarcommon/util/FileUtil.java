/*
 * Writes a byte array to a file in one call, replacing any file already at that path.
 */
package com.belderex.wherecarcommon.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

	/**
	 * Writes the bytes to path, creating the missing folders. Failures are logged only.
	 */
	public static void save(byte[] data, String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		// A bare file name has no parent. If mkdirs fails, opening the stream below throws, and
		// the error is only logged.
		if (parent != null && !parent.isDirectory()) {
			parent.mkdirs();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
