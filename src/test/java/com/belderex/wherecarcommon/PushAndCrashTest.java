/*
 * Checks that push registration ids are saved in the Login preferences and sent to the server at
 * login, and that push message and notification-click broadcasts are handled without throwing. It
 * also checks that an uncaught exception is posted to the StubServer when a network is up, or kept
 * in the ERROR_LOG preferences when none is. A temporary SecurityManager records the System.exit
 * status and turns the exit into a SecurityException, so the JVM running the tests survives while
 * the code under test still asks to exit with 1 and kill the process.
 */
package com.belderex.wherecarcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Process;

import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

public class PushAndCrashTest extends ServerTest {

	@Test
	public void loginCarriesThePushIds() throws Exception {
		Activity login = launch();
		Application app = RuntimeEnvironment.getApplication();
		// The first broadcast after launch carries the bind response; its content extra is UTF-8
		// JSON whose response_params hold user_id and channel_id.
		Intent bind = shadowOf(app).getBroadcastIntents().get(0);
		JSONObject params = new JSONObject(new String(bind.getByteArrayExtra("content"), StandardCharsets.UTF_8))
				.getJSONObject("response_params");
		SharedPreferences saved = app.getSharedPreferences("Login", Context.MODE_PRIVATE);
		// The ids are stored asynchronously, so the test waits for the token before comparing.
		waitFor(() -> saved.getString("BDTOKENID", null));
		assertEquals(params.getString("user_id"), saved.getString("BDTOKENID", null));
		assertEquals(params.getString("channel_id"), saved.getString("DBCHANNELID", null));

		assertTrue(login(login, "admin", "123456") instanceof MainActivity);
		assertEquals(params.getString("user_id"), server.getBdTokenId("admin"));
		assertEquals(params.getString("channel_id"), server.getBdChannelId("admin"));

		// These broadcasts are only delivered; the test passes if idling the main looper handles
		// them without an exception.
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").setPackage(app.getPackageName())
				.putExtra("message_string", "hello"));
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.notification.CLICK").setPackage(app.getPackageName()));
		shadowOf(login.getMainLooper()).idle();
	}

	@Test
	public void crashIsReportedThenTheProcessEnds() throws Exception {
		launch();
		Context app = RuntimeEnvironment.getApplication();
		// A one-element array lets the anonymous SecurityManager write the status that the test
		// reads.
		int[] exit = { -1 };
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				// The current thread gets an empty handler before the throw, so the
				// SecurityException that aborts the exit does not reach the handler under test.
				Thread.currentThread().setUncaughtExceptionHandler((t, e) -> {
				});
				throw new SecurityException("exit");
			}
		});
		try {
			// crash joins the throwing thread, so the report and the exit request are done when it
			// returns.
			crash("first crash");
			List<String> reports = server.getCrashReports();
			assertEquals(1, reports.size());
			assertTrue(reports.get(0), reports.get(0).startsWith("&Platform=android&AppName=LuckStarGX&PhoneNumber="));
			assertTrue(reports.get(0), reports.get(0).contains("&Content=java.lang.IllegalStateException: first crash"));
			assertTrue(reports.get(0), reports.get(0).contains("at " + getClass().getName()));
			assertEquals(1, exit[0]);
			assertTrue(ShadowProcess.wasKilled(Process.myPid()));

			exit[0] = -1;
			// With no active network the second crash must not reach the server; the report count
			// stays at 1 and the text is kept in preferences.
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			crash("offline crash");
			assertEquals(1, server.getCrashReports().size());
			// Takes whichever single entry the ERROR_LOG preferences hold.
			Object kept = app.getSharedPreferences("ERROR_LOG", Context.MODE_PRIVATE).getAll().values().iterator().next();
			assertTrue(kept.toString(), kept.toString().contains("&Content=java.lang.IllegalStateException: offline crash"));
			assertEquals(1, exit[0]);
		} finally {
			// Restored in finally so a failed assertion cannot leave exit blocked for later tests.
			System.setSecurityManager(null);
		}
	}

	private static void crash(String message) throws InterruptedException {
		Thread t = new Thread(() -> {
			throw new IllegalStateException(message);
		});
		t.start();
		t.join();
	}
}
