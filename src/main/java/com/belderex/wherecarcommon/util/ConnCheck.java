/*
 * Tells whether the device's active network is Wi-Fi, or mobile, and is connected. Only the active
 * network is checked, and any failure reads as false.
 */
package com.belderex.wherecarcommon.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnCheck {

	public static boolean isWiFiActive(Context context) {
		return isActive(context, ConnectivityManager.TYPE_WIFI);
	}

	public static boolean isMobileActive(Context context) {
		return isActive(context, ConnectivityManager.TYPE_MOBILE);
	}

	private static boolean isActive(Context context, int type) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// With both radios up only the active network's type matches, so at most one of the
			// two checks is true.
			return info != null && info.getType() == type && info.isConnected();
		} catch (Exception e) {
			return false;
		}
	}
}
