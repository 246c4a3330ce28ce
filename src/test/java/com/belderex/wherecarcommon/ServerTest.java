/*
 * Base of every test class. JUnit runs each test under Robolectric with a StubServer started
 * beforehand on the port of the wherecar.server URI and stopped afterwards. waitFor joins the
 * app's real background threads with Robolectric's paused main looper. launch, type, login and
 * next follow the user's path from the launcher activity to whatever screen each step starts, so
 * subclasses chain them: login(launch(), ...) and then next on the result.
 */
package com.belderex.wherecarcommon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Starts the stand-in server at the address of the wherecar.server setting, and runs the app from
 * its launcher as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// Only the port is used; the property must be a URI with an explicit port, since getPort
		// returns -1 without one.
		server = StubServer.start(URI.create(System.getProperty("wherecar.server")).getPort());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Background work runs on real threads; the main looper is run, its clock moving on, until the
	 * value is there (not null, not false).
	 */
	protected static <T> T waitFor(Callable<T> value) throws Exception {
		// 400 rounds, each moving the looper clock 50 ms and sleeping 25 ms of real time, give
		// about 10 s of wall time and 20 s of looper time before the AssertionError.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			T t = value.call();
			// Only null and Boolean.FALSE keep the loop going; any other value, Boolean.TRUE
			// included, is returned.
			if (t != null && !Boolean.FALSE.equals(t))
				return t;
			// Real sleep gives the app's background threads time to finish their network calls.
			Thread.sleep(25);
		}
		throw new AssertionError("timed out");
	}

	protected static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// This is the same intent a launcher tap sends, so the start goes through whatever
		// activity the manifest marks as the launcher.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> start = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(start, intent).setup().get();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Logs in from the login screen and opens the screen that login starts. */
	protected static Activity login(Activity login, String user, String password) throws Exception {
		type(login, R.id.edit_usr_name, user);
		type(login, R.id.edit_password, password);
		login.findViewById(R.id.btn_login).performClick();
		// Returns the screen that login starts, or throws from waitFor if none starts in time.
		return next(login);
	}

	/** Opens the activity that the given one started last. */
	protected static Activity next(Activity from) throws Exception {
		Intent intent = waitFor(() -> shadowOf(from).getNextStartedActivity());
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup carries the new activity through create, start, resume and becoming visible, as a
		// real start would.
		return Robolectric.buildActivity(c, intent).setup().get();
	}
}
