/*
 * Thin static wrappers that pass tag and message straight to android.util.Log at verbose, info,
 * warning and error levels.
 */
package com.belderex.wherecarcommon.util;

import android.util.Log;

public class Logger {

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
