// Stand-in for the Baidu push service's PushManager.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PushManager {
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

	private static CustomPushNotificationBuilder notificationBuilder;

	/**
	 * Binds the app: broadcasts the bind result to the app's own receiver, with ids derived from
	 * the package, the api key and the device, so they stay the same for the same inputs.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		String pkg = context.getPackageName();
		String device = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		String seed = pkg + "|" + apiKey + "|" + device;
		JSONObject params = new JSONObject();
		JSONObject content = new JSONObject();
		try {
			params.put("appid", String.valueOf(number("app|" + pkg + "|" + apiKey) % 10000000L));
			params.put("user_id", String.valueOf(number("user|" + seed)));
			params.put("channel_id", String.valueOf(number("channel|" + seed)));
			content.put("method", "method_bind");
			content.put("error_code", 0);
			content.put("response_params", params);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		// The loginType argument is ignored and the bind always reports success at once. Baidu's
		// PushManager instead binds through its remote service, which can report an error.
		Intent intent = new Intent(ACTION_RECEIVE);
		intent.setPackage(pkg);
		intent.putExtra("method", "method_bind");
		intent.putExtra("error_msg", 0);
		intent.putExtra("content", content.toString().getBytes(StandardCharsets.UTF_8));
		context.sendBroadcast(intent);
	}

	/** A positive number from the first bytes of the text's SHA-1. */
	private static long number(String text) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
			long n = 0;
			for (int i = 0; i < 8; i++)
				n = (n << 8) | (d[i] & 0xff);
			return n & Long.MAX_VALUE;
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void setDefaultNotificationBuilder(Context context,
			CustomPushNotificationBuilder builder) {
		// In this stub the builder is only stored and never read. Baidu's push service uses it for
		// the notifications it shows.
		notificationBuilder = builder;
	}
}
