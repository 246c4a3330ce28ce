/*
 * Storage helpers: whether external storage is mounted, where its root is, and how many megabytes
 * are free for a path or for the app's files folder.
 */
package com.belderex.wherecarcommon.update;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

public class MenInfo {

	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * Free space of the file system holding path, in MB.
	 */
	public static long getAvailableStore(String path) {
		try {
			StatFs stat = new StatFs(path);
			// Gives whole MB, truncated: 1000 free blocks of 4096 bytes give 4096000 / 1048576 =
			// 3. A path StatFs cannot read returns 0.
			return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / (1024 * 1024);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Free space of the internal storage (the app's files folder), in MB.
	 */
	public static long getMem_UnUsed(Context context) {
		return getAvailableStore(context.getFilesDir().getPath());
	}
}
