package com.belderex.wherecarcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTest {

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
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		server.stop();
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> login.getString(R.string.timeout).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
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
		Activity second = launch();
		assertFalse(((CheckBox) second.findViewById(R.id.login_main_savepassword_chckbx)).isChecked());
		assertEquals("", ((TextView) second.findViewById(R.id.edit_password)).getText().toString());

		((CheckBox) second.findViewById(R.id.login_main_autologin_chckbx)).setChecked(true);
		assertTrue(login(second, "admin", "123456") instanceof MainActivity);
		Activity third = launch();
		assertTrue(((CheckBox) third.findViewById(R.id.login_main_savepassword_chckbx)).isChecked());
		assertEquals("admin", ((TextView) third.findViewById(R.id.edit_usr_name)).getText().toString());
		assertEquals("123456", ((TextView) third.findViewById(R.id.edit_password)).getText().toString());
		assertTrue(next(third) instanceof MainActivity);
	}
}
