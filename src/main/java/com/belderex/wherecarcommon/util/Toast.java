/*
 * Shows a short text toast from any thread by checking which looper the caller is running on.
 */
package com.belderex.wherecarcommon.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Toast {

	/**
	 * Shows a short toast; from any thread, as it is posted to the main looper when needed.
	 */
	public static void show(final Context context, final String msg) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
		} else {
			// Off the main thread the toast appears later, after this method has returned, and the
			// context is held until then.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
