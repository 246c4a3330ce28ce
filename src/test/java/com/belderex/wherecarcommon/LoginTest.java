/*
 * Drives the login screen reached from the launcher activity and checks what the user sees. An
 * empty field is refused with a toast, and a wrong password shows the server's own message. No
 * server, or an unusable answer, ends in the timeout toast, and saved fields and auto-login are
 * kept only after a successful login. The answer helper replaces the StubServer on the same port
 * with a bare HttpServer that sends one fixed reply, so the app's configured address gets that
 * reply. stopBare closes that server after each test, next to the base class's own teardown.
 */
package com.belderex.wherecarcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTest {
	/**
	 * Null until answer is first called; afterwards it holds the server bound to the port of the
	 * wherecar.server URI.
	 */
	private HttpServer bare;

	@After
	public void stopBare() {
		// Most tests never call answer, so there may be nothing to stop.
		if (bare != null)
			bare.stop(0);
	}

	/** In the stand-in's place, a server that answers every request with this status and body. */
	private void answer(int status, String body) throws Exception {
		// The previous reply server must release the port before a new one binds it; without this,
		// a second answer call in one test would fail to bind.
		if (bare != null)
			bare.stop(0);
		// Binds the same port the StubServer uses, so callers stop the StubServer first; a backlog
		// of 0 lets the system choose the queue length.
		bare = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(System.getProperty("wherecar.server")).getPort()), 0);
		bare.createContext("/", ex -> {
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			// The length sent is the UTF-8 byte count, not the character count; each Chinese
			// character in the 200 body takes three bytes.
			ex.sendResponseHeaders(status, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		bare.start();
	}

	@Test
	public void emptyNameThenEmptyPasswordAreRefused() throws Exception {
		Activity login = launch();
		assertTrue(login instanceof LoginActivity);
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("用户名不能为空", waitFor(ShadowToast::getTextOfLatestToast));
		type(login, R.id.edit_usr_name, "admin");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("密码不能为空", waitFor(ShadowToast::getTextOfLatestToast));
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndNoServerTheTimeout() throws Exception {
		Activity login = launch();
		type(login, R.id.edit_usr_name, "admin");
		type(login, R.id.edit_password, "wrong");
		login.findViewById(R.id.btn_login).performClick();
		// Passing a boolean makes waitFor poll until this exact toast is the latest, unlike the
		// call above that returns the first non-null toast.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// With the StubServer stopped the second click gets no connection, so the timeout resource
		// string must appear and no activity may be started.
		server.stop();
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> login.getString(R.string.timeout).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void anAnswerWithoutDataOrAnErrorPageEndsTheLoginAsATimeout() throws Exception {
		Activity login = launch();
		type(login, R.id.edit_usr_name, "admin");
		type(login, R.id.edit_password, "123456");
		server.stop();
		// A 200 reply that has RET and MSG but no data is still expected to end as a timeout.
		answer(200, "{\"RET\":\"0\",\"MSG\":\"成功\"}");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> ShadowToast.showedToast(login.getString(R.string.timeout)));
		// Clearing the toasts keeps showedToast below from matching the timeout toast left by the
		// first click.
		ShadowToast.reset();
		answer(502, "<html><body>502 Bad Gateway</body></html>");
		login.findViewById(R.id.btn_login).performClick();
		// The HTML error page must produce both the JSON-format toast and then the timeout toast.
		waitFor(() -> ShadowToast.showedToast("返回的json格式不正确") && ShadowToast.showedToast(login.getString(R.string.timeout)));
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void savedFieldsAndAutoLoginAreKeptOnlyAfterASuccessfulLogin() throws Exception {
		Activity first = launch();
		((CheckBox) first.findViewById(R.id.login_main_autologin_chckbx)).setChecked(true);
		type(first, R.id.edit_usr_name, "admin");
		type(first, R.id.edit_password, "wrong");
		first.findViewById(R.id.btn_login).performClick();
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A fresh launch after the failed login must not have kept the password, even though
		// auto-login was checked on the first screen.
		Activity second = launch();
		assertFalse(((CheckBox) second.findViewById(R.id.login_main_savepassword_chckbx)).isChecked());
		assertEquals("", ((TextView) second.findViewById(R.id.edit_password)).getText().toString());

		((CheckBox) second.findViewById(R.id.login_main_autologin_chckbx)).setChecked(true);
		// This time auto-login is checked before a login that succeeds.
		assertTrue(login(second, "admin", "123456") instanceof MainActivity);
		Activity third = launch();
		assertTrue(((CheckBox) third.findViewById(R.id.login_main_savepassword_chckbx)).isChecked());
		assertEquals("admin", ((TextView) third.findViewById(R.id.edit_usr_name)).getText().toString());
		assertEquals("123456", ((TextView) third.findViewById(R.id.edit_password)).getText().toString());
		// next waits for an activity that the third login screen starts by itself, with no click,
		// so auto-login took effect.
		assertTrue(next(third) instanceof MainActivity);
	}
}
