/*
 * Grants everyone read access to one existing path, plus execute on a folder so that it can be
 * entered. Children are left untouched, and a missing path is ignored.
 */
package com.belderex.wherecarcommon.update;

import java.io.File;

public class Command {

	/**
	 * Makes the file or folder at path readable by everyone, so the installer can open it.
	 */
	public static void runCommand(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.setReadable(true, false);
			if (file.isDirectory()) {
				file.setExecutable(true, false);
			}
		}
	}
}
