/*
 * Exercises the settings tab, the fourth radio button. Each test first calls settings() to log in
 * as admin, then tapRow clicks a row of setting_list by position: 0 opens arming, 1 the password
 * change, 2 the update check and 3 the about screen. dialog waits for a showing dialog that
 * belongs to main, and popup scans every window for the popup's info text, returning null when
 * none is shown. text reads a dialog's message.
 */
package com.belderex.wherecarcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends ServerTest {

	/**
	 * Set by settings(); tapRow, dialog and the tests all need it.
	 */
	private Activity main;

	private void settings() throws Exception {
		main = login(launch(), "admin", "123456");
		main.findViewById(R.id.main_radio_btn4).performClick();
	}

	private void tapRow(int position) throws Exception {
		// The list appears only after the tab switch is processed, and its rows only after layout,
		// hence the two waits; position is passed as both position and id.
		ListView list = waitFor(() -> (ListView) main.findViewById(R.id.setting_list));
		waitFor(() -> list.getChildCount() > position);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	private Dialog dialog() throws Exception {
		return waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// Matching the base context to main skips dialogs that other activities in the same
			// test left as the latest one.
			return d != null && d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == main ? d : null;
		});
	}

	private static String popup() {
		// Popup windows are not dialogs, so the window views held by WindowManagerGlobal are
		// searched instead.
		for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
			TextView t = v.findViewById(R.id.shared_simple_popupwindow_info_txtvw);
			if (t != null)
				return t.getText().toString();
		}
		return null;
	}

	private static String text(Dialog d) {
		return ((TextView) d.findViewById(R.id.text)).getText().toString();
	}

	@Test
	public void armingAndDisarmingTheCurrentCar() throws Exception {
		// Built directly, with no car chosen, the lock screen refuses to arm.
		Activity restarted = Robolectric.buildActivity(LockActivity_.class).setup().get();
		restarted.findViewById(R.id.lock_btn).performClick();
		assertEquals("请选择设防车辆", waitFor(ShadowToast::getTextOfLatestToast));
		ShadowToast.reset();
		settings();
		tapRow(0);
		Activity lock = next(main);
		assertEquals("桂A12345", ((TextView) lock.findViewById(R.id.car_num_btn)).getText().toString());
		lock.findViewById(R.id.lock_btn).performClick();
		assertEquals("设置成功", waitFor(ShadowToast::getTextOfLatestToast));
		// The server's monitor state for car 1001 reads 0 after arming and 1 after disarming.
		assertEquals("0", server.getMonitorState("1001"));
		ShadowToast.reset();
		lock.findViewById(R.id.unlock_btn).performClick();
		assertEquals("设置成功", waitFor(ShadowToast::getTextOfLatestToast));
		assertEquals("1", server.getMonitorState("1001"));
		lock.findViewById(R.id.car_num_btn).performClick();
		// The car pick runs through the real list screen, and its result is handed back with
		// receiveResult.
		Intent pick = shadowOf(lock).getNextStartedActivityForResult().intent;
		Activity list = Robolectric.buildActivity(CarListActiviy_.class, pick).setup().get();
		// The search text filters the list to a single row.
		type(list, R.id.et_search, "A12346");
		ListView found = list.findViewById(R.id.searchCarList);
		waitFor(() -> found.getChildCount() == 1);
		found.performItemClick(found.getChildAt(0), 0, 0);
		shadowOf(lock).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("桂A12346", ((TextView) lock.findViewById(R.id.car_num_btn)).getText().toString());
		ShadowToast.reset();
		lock.findViewById(R.id.lock_btn).performClick();
		assertEquals("设置失败", waitFor(ShadowToast::getTextOfLatestToast));
		// Arming car 1002 fails, and the server records no state for it.
		assertNull(server.getMonitorState("1002"));
	}

	@Test
	public void changingThePassword() throws Exception {
		settings();
		tapRow(1);
		Activity modify = next(main);
		assertEquals("admin", ((TextView) modify.findViewById(R.id.modifypassword_username_txtvw)).getText().toString());
		// The request count before the invalid submissions; the equality below shows those checks
		// send nothing.
		int sent = server.getRequests().size();
		modify.findViewById(R.id.modifypassword_btn).performClick();
		assertEquals("新密码不能为空", waitFor(ShadowToast::getTextOfLatestToast));
		type(modify, R.id.modifypassword_newpassword_edttxt, "abc123");
		type(modify, R.id.modifypassword_repeatpassword_edttxt, "abc124");
		modify.findViewById(R.id.modifypassword_btn).performClick();
		assertEquals("两次密码输入不一致", waitFor(ShadowToast::getTextOfLatestToast));
		assertEquals(sent, server.getRequests().size());
		// The new passwords now match but the old one is wrong, so the server refuses.
		type(modify, R.id.modifypassword_oldpassword_edttxt, "000000");
		type(modify, R.id.modifypassword_repeatpassword_edttxt, "abc123");
		ShadowToast.reset();
		modify.findViewById(R.id.modifypassword_btn).performClick();
		assertEquals("原密码错误", waitFor(ShadowToast::getTextOfLatestToast));
		type(modify, R.id.modifypassword_oldpassword_edttxt, "123456");
		modify.findViewById(R.id.modifypassword_btn).performClick();
		// On success the screen finishes itself; the toast is checked afterwards.
		waitFor(modify::isFinishing);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		assertEquals("abc123", server.getPassword("admin"));
		// The changed password must work for a fresh login.
		assertTrue(login(launch(), "admin", "abc123") instanceof MainActivity);
	}

	@Test
	public void anUpdateOfferDownloadsAndInstalls() throws Exception {
		settings();
		tapRow(2);
		// The progress popup shows while the check runs and is gone once the offer dialog appears.
		assertEquals("正在检测更新，请稍等...", popup());
		Dialog offer = dialog();
		assertEquals("发现新版本1.1：\n1. 轨迹回放更流畅\n2. 报警消息按时间排序\n3. 修复若干已知问题", text(offer));
		assertNull(popup());
		offer.findViewById(R.id.btn_positive).performClick();
		Intent install = waitFor(() -> shadowOf(main).getNextStartedActivity());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the downloaded file, which must hold 20480 bytes.
		assertEquals(20480, new File(install.getData().getPath()).length());
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The download notification has id 1.
		assertEquals("下载完成，点击安装", shadowOf(nm).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	@Test
	public void theNewestVersionOrNoNetworkIsSaidSo() throws Exception {
		// Version code 1 makes the server's offer no newer than the app, so the latest-version
		// message appears.
		server.setUpdateVersionCode(1);
		settings();
		tapRow(2);
		Dialog d = dialog();
		assertEquals("版本V1.0,已是最新版本", text(d));
		waitFor(() -> popup() == null);
		d.findViewById(R.id.btn_negative).performClick();
		assertFalse(d.isShowing());
		// With the server stopped, the check ends in the network-error toast and the popup still
		// closes.
		server.stop();
		tapRow(2);
		waitFor(() -> "网络异常，请检查您的网络!".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> popup() == null);
	}

	@Test
	public void loggingOutAsksFirst() throws Exception {
		settings();
		tapRow(3);
		Activity about = next(main);
		// The title back button closes the about screen.
		about.findViewById(R.id.title_back).performClick();
		assertTrue(about.isFinishing());
		main.findViewById(R.id.setting_log_on).performClick();
		Dialog ask = dialog();
		assertEquals("确定要退出登录？", text(ask));
		// Cancelling keeps main open and the user name in App.
		ask.findViewById(R.id.btn_negative).performClick();
		assertFalse(main.isFinishing());
		assertEquals("admin", App.getApp().getName());
		main.findViewById(R.id.setting_log_on).performClick();
		// Confirming clears the name in App and finishes main.
		dialog().findViewById(R.id.btn_positive).performClick();
		assertNull(App.getApp().getName());
		assertTrue(main.isFinishing());
	}
}
