/*
 * Checks the message-centre tab, reached through MainActivity's third radio button: the real-time
 * alarm list, the history query with its date checks, the single-type alarm screen, and the
 * receive settings whose toggles are written to the StubServer. The helpers read what is on screen
 * rather than adapter data. list waits until an ExpandableListView holds a given group count and
 * expands one group, and rows flattens the visible rows into strings. items reads each setting's
 * state from the drawable its button was created from, while pick and chooseType drive the
 * date-time and alarm-type dialogs.
 */
package com.belderex.wherecarcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.belderex.wherecarcommon.entity.Car;
import com.belderex.wherecarcommon.util.CarListUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MsgCenterTest extends ServerTest {
	/**
	 * Regex prefix for a group row: today's date, a space, three two-digit time fields, and the
	 * trailing space that rows puts between time and type, so today + type matches a whole header
	 * row.
	 */
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " \\d\\d:\\d\\d:\\d\\d ";

	@Test
	public void realTimePageListsTheUsersAlarms() throws Exception {
		Activity main = login(launch(), "admin", "123456");
		main.findViewById(R.id.main_radio_btn3).performClick();
		// Nine groups with the first expanded, so row 1 is the first alarm's message and row 2 is
		// the next group's header.
		ExpandableListView list = list(main, 9, 0);
		assertTrue(rows(list).get(0).matches(today + "超速报警"));
		assertTrue(rows(list).get(2).matches(today + "紧急报警"));
		assertEquals("超速报警：车速72km/h，限速60km/h", rows(list).get(1));

		// The newMsg extra opens MainActivity_ straight on the message tab with the same alarms,
		// as a push would.
		Intent intent = new Intent(main, MainActivity_.class).putExtra("newMsg", true);
		Activity fromPush = Robolectric.buildActivity(MainActivity_.class, intent).setup().get();
		assertEquals(rows(list), rows(list(fromPush, 9, 0)));
		assertTrue(((RadioButton) fromPush.findViewById(R.id.main_radio_btn3)).isChecked());
	}

	@Test
	public void historyQueryOpensTheCarsAlarmsOfTheType() throws Exception {
		Activity main = login(launch(), "admin", "123456");
		main.findViewById(R.id.main_radio_btn3).performClick();
		// The history button exists only once the fragment's view has been built, hence the wait
		// before clicking it.
		waitFor(() -> main.<View>findViewById(R.id.rButton2)).performClick();
		TextView car = waitFor(() -> main.findViewById(R.id.car_num_btn));
		assertEquals("桂A12345", car.getText().toString());
		TextView begin = main.findViewById(R.id.begin_time_btn), end = main.findViewById(R.id.end_time_btn);
		// Saved before the bad picks, so the comparison below proves that both refusals left the
		// times unchanged.
		String window = begin.getText() + " " + end.getText();
		// Tomorrow at midnight as the begin time lies after now.
		pick(begin, 1);
		toast("不能大于当前时间");
		// Today at midnight as the end time lies before the current begin time.
		pick(end, 0);
		toast("开始时间不能大于结束时间");
		assertEquals(window, begin.getText() + " " + end.getText());
		main.findViewById(R.id.msg_history_query).performClick();
		// The first query's started activity is consumed here, so next(main) below reads the one
		// started by the second query.
		waitFor(() -> shadowOf(main).getNextStartedActivity());

		// Index 1 of the four types gives the emergency type that the assertion below expects.
		chooseType(main, 1);
		assertEquals("紧急报警", ((TextView) main.findViewById(R.id.alarm_type_btn)).getText().toString());
		main.findViewById(R.id.msg_history_query).performClick();
		Activity history = next(main);
		assertEquals("桂A12345", ((TextView) history.findViewById(R.id.msg_center_history_carid)).getText().toString());
		List<String> rows = rows(list(history, 1, 0));
		assertTrue(rows.get(0).matches(today + "紧急报警"));
		assertEquals("紧急报警：驾驶员按下求助按钮", rows.get(1));

		car.performClick();
		// The car-list start is answered directly with a result, skipping the list screen; if no
		// Car in CarListUtil.ALL_CAR has CARID 1003, no result is sent and the next assertion
		// fails.
		Intent carList = shadowOf(main).getNextStartedActivity();
		for (Car c : CarListUtil.ALL_CAR)
			if ("1003".equals(c.getCARID()))
				shadowOf(main).receiveResult(carList, CarListActiviy.RESULT, new Intent().putExtra("car", c));
		assertEquals("桂A12388", car.getText().toString());
		// Type index 2 for car 1003 has no history, so a toast is shown and no activity is
		// started.
		chooseType(main, 2);
		main.findViewById(R.id.msg_history_query).performClick();
		toast("暂无历史消息");
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void oneAlarmTypeListsTheCurrentCarsAlarmsOfToday() throws Exception {
		Activity main = login(launch(), "admin", "123456");
		// alarmType 0 opens the single-type screen for the current car.
		Intent intent = new Intent(main, MsgCenterRealTimeActivity_.class).putExtra("alarmType", 0);
		Activity type = Robolectric.buildActivity(MsgCenterRealTimeActivity_.class, intent).setup().get();
		assertEquals("超速报警", ((TextView) type.findViewById(R.id.title_txt)).getText().toString());
		assertEquals("桂A12345", ((TextView) type.findViewById(R.id.msg_center_history_carid)).getText().toString());
		// Two groups with the second expanded give header, header, message.
		List<String> rows = rows(list(type, 2, 1));
		assertTrue(rows.get(0).matches(today + "超速报警") && rows.get(1).matches(today + "超速报警"));
		assertEquals("超速报警：车速72km/h，限速60km/h", rows.get(2));

		// A fresh screen built while the server is down shows the timeout toast while it loads.
		server.stop();
		Robolectric.buildActivity(MsgCenterRealTimeActivity_.class, intent).setup();
		toast("连接超时");
	}

	@Test
	public void settingsToggleFollowsTheServer() throws Exception {
		Activity main = login(launch(), "admin", "123456");
		main.findViewById(R.id.main_radio_btn3).performClick();
		// The fragment tagged MsgCenter has a view only after the tab switch has been committed,
		// so the wait returns that view.
		waitFor(() -> ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("MsgCenter").getView())
				.findViewById(R.id.title_setting).performClick();
		ListView list = next(main).findViewById(R.id.list);
		waitFor(() -> list.getChildCount() == 3);
		assertEquals("紧急报警 on, 震动报警 on, 离线报警 off", items(list));

		// While the request is pending the popup shows and the third row still reads off; it turns
		// on only after the server answers.
		list.getChildAt(2).findViewById(R.id.state_btn).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing() && items(list).endsWith("离线报警 off"));
		waitFor(() -> items(list).equals("紧急报警 on, 震动报警 on, 离线报警 on"));
		// The StubServer holding the new state shows the toggle was sent, not only drawn.
		assertEquals("0", server.getReceiveStatus("101", "10"));
		assertFalse(popup.isShowing());

		server.stop();
		// A failed toggle must leave the first row on and the popup hidden.
		list.getChildAt(0).findViewById(R.id.state_btn).performClick();
		toast("连接超时");
		assertTrue(!popup.isShowing() && items(list).startsWith("紧急报警 on"));
	}

	private static void toast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The list once it holds that many alarms, with the given one expanded. */
	private static ExpandableListView list(Activity activity, int groups, int expanded) throws Exception {
		// The predicate returns null until the view exists, has an adapter with exactly groups
		// groups and has laid out at least one row, so waitFor keeps polling.
		ExpandableListView list = waitFor(() -> {
			ExpandableListView l = activity.findViewById(R.id.expList);
			return l != null && l.getExpandableListAdapter() != null
					&& l.getExpandableListAdapter().getGroupCount() == groups && l.getChildCount() > 0 ? l : null;
		});
		list.expandGroup(expanded);
		// The expanded child sits at row expanded + 1, and waiting until it contains the
		// full-width colon ensures its message is bound; for expanded 0 this needs at least two
		// rows, with row 1 reading type：message.
		waitFor(() -> rows(list).size() > expanded + 1 && rows(list).get(expanded + 1).contains("："));
		return list;
	}

	/** The shown rows: an alarm's time and type, or the message of an expanded one. */
	private static List<String> rows(ExpandableListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Only an expanded message row has a content view; any other row is a group header
			// with time and type views.
			TextView msg = row.findViewById(R.id.content);
			rows.add(msg != null ? msg.getText().toString() : ((TextView) row.findViewById(R.id.msg_alarm_time_txt)).getText()
					+ " " + ((TextView) row.findViewById(R.id.msg_alarm_type_txt)).getText());
		}
		return rows;
	}

	private static String items(ListView list) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// The state comes from the resource the button background was created from; anything
			// other than on or off gives ?, so a half-updated button fails the string comparison.
			int state = shadowOf(row.findViewById(R.id.state_btn).getBackground()).getCreatedFromResId();
			items.add(((TextView) row.findViewById(R.id.title_txt)).getText()
					+ (state == R.drawable.on ? " on" : state == R.drawable.off ? " off" : " ?"));
		}
		// Joined with a comma and space so that a whole list compares against one string.
		return String.join(", ", items);
	}

	private static void chooseType(Activity main, int index) throws Exception {
		main.findViewById(R.id.alarm_type_btn).performClick();
		// The click has just opened the type dialog, so the latest dialog is that one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView types = dialog.findViewById(R.id.time_span_select);
		// Waiting until all four types are laid out lets the item click by position hit a real
		// row.
		waitFor(() -> types.getChildCount() == 4);
		shadowOf(types).performItemClick(index);
	}

	/** Picks midnight of today plus the given days. */
	private static void pick(View button, int days) {
		button.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Now plus days, so 1 gives tomorrow and 0 today; the time picker then sets 00:00.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
				day.get(Calendar.DAY_OF_MONTH));
		TimePicker time = dialog.findViewById(R.id.time_picker);
		time.setHour(0);
		time.setMinute(0);
		// The positive button applies the choice, and the screen then checks it and toasts on
		// refusal.
		dialog.findViewById(R.id.btn_positive).performClick();
	}
}
