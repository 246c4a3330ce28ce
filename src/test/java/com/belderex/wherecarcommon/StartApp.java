/*
 * Starts the app from its launcher activity against the StubServer, drawing the login screen and,
 * when start.user is set, the main screen after login into PNG files under target. waitFor lets
 * the main screen's current car arrive, and png lays out and draws the decor view into a bitmap.
 */
package com.belderex.wherecarcommon;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here (see README): Robolectric starts the manifest's launcher activity with App,
 * against the stand-in server, and writes the screen to a PNG. With -Dstart.user and
 * -Dstart.password it also logs in and writes the main screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTest {

	@Test
	public void start() throws Exception {
		Activity login = launch();
		png(login, "start-login.png");
		String user = System.getProperty("start.user");
		if (user != null) {
			Activity main = login(login, user, System.getProperty("start.password", ""));
			// The main screen is drawn only after App holds a current car, and a further second of
			// real time lets background loading settle.
			waitFor(() -> App.getApp().getCurCar());
			Thread.sleep(1000);
			png(main, "start-main.png");
		}
	}

	private static void png(Activity activity, String name) throws Exception {
		// A value of true returns after a single round, so the looper runs 50 ms of pending layout
		// and drawing first.
		waitFor(() -> true);
		View view = activity.getWindow().getDecorView();
		// The decor view must already be laid out; a width or height of zero would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// Relative to the working directory, so the file lands in that directory's target folder.
		File file = new File("target", name).getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + file);
	}
}
