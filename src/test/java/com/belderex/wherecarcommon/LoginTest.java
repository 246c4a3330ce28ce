package com.belderex.wherecarcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
}
