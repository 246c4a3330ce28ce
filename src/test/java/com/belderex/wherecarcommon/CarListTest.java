/*
 * Drives the app under Robolectric: it logs in, waits for the first car's marker, then exercises
 * the car tree, its search list and follow mode on the map, checking requests through server.
 * Helpers read what is on screen as plain strings, so each expectation is a literal list. The car
 * list's result is fed back to the main activity by hand, because the two activities are built
 * separately.
 */
package com.belderex.wherecarcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.belderex.wherecarcommon.entity.Car;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

public class CarListTest extends ServerTest {

	/**
	 * Returns the title of the first on-screen map marker whose title contains carNo, or null
	 * while none does yet.
	 */
	private static String markerTitle(Activity main, String carNo) throws Exception {
		return waitFor(() -> {
			for (Marker m : ((MapView) main.findViewById(R.id.map)).getMap().getMapScreenMarkers())
				if (m.getTitle() != null && m.getTitle().contains(carNo))
					return m.getTitle();
			return null;
		});
	}

	/**
	 * The intent main sent to open the car list, kept so that its result can be delivered back to
	 * main.
	 */
	private Intent started;

	private Activity openCarList(Activity main) throws Exception {
		main.findViewById(R.id.title_setting).performClick();
		// Robolectric records startActivityForResult instead of opening the activity, so the car
		// list is built here from that intent, with setup running create, start and resume.
		started = shadowOf(main).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(CarListActiviy_.class, started).setup().get();
	}

	/** The text of each row on screen; a car row reads "[x] number" when checked. */
	private static List<String> rows(ListView list) {
		// Runs queued main-thread work first so the list has laid out its latest rows. Only
		// children on screen are read.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			CheckBox car = row.findViewById(R.id.sel_car);
			rows.add(car != null ? (car.isChecked() ? "[x] " : "") + car.getText()
					: ((TextView) row.findViewById(R.id.name)).getText().toString());
		}
		return rows;
	}

	private static void tap(ListView list, String text) {
		int i = rows(list).indexOf(text);
		// The position adds the first visible position to the child index, because children are
		// numbered from the top of the screen.
		list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, i);
	}

	private static Car returned(Activity list) {
		assertTrue(list.isFinishing());
		assertEquals(CarListActiviy.RESULT, shadowOf(list).getResultCode());
		return (Car) shadowOf(list).getResultIntent().getSerializableExtra("car");
	}

	@Test
	public void choosesCarThroughTree() throws Exception {
		Activity main = login(launch(), "admin", "123456");
		markerTitle(main, "桂A12345");
		Activity list = openCarList(main);
		ListView tree = list.findViewById(R.id.carTreeView);
		List<String> opened = rows(tree);
		// At first only department rows show.
		assertEquals(List.of("南宁市通达物流公司", "第一车队", "第二车队", "青秀区出租汽车公司", "青秀车队"), opened);
		tap(tree, "第一车队");
		// Expanding 第一车队 lists its child department before its cars, and 桂A12345, whose marker was
		// awaited on the map, comes checked.
		assertEquals(List.of("南宁市通达物流公司", "第一车队", "夜班组", "[x] 桂A12345", "桂A12346", "第二车队",
				"青秀区出租汽车公司", "青秀车队"), rows(tree));
		tap(tree, "第一车队");
		// A second tap collapses it back to the opening rows.
		assertEquals(opened, rows(tree));
		tap(tree, "青秀车队");
		tap(tree, "桂B66881");
		assertEquals("桂B66881", returned(list).getCARNO());
		// Hands the car list's result to main by hand, since the two activities were built apart.
		shadowOf(main).receiveResult(started, CarListActiviy.RESULT, shadowOf(list).getResultIntent());
		assertTrue(markerTitle(main, "桂B66881").startsWith("车牌号码：桂B66881"));
	}

	@Test
	public void searchFiltersAllDepartments() throws Exception {
		Activity main = login(launch(), "admin", "123456");
		markerTitle(main, "桂A12345");
		Activity list = openCarList(main);
		ListView tree = list.findViewById(R.id.carTreeView);
		ListView found = list.findViewById(R.id.searchCarList);
		tap(tree, "第一车队");
		List<String> before = rows(tree);
		type(list, R.id.et_search, "A");
		// The search matches across all departments, not only the expanded one, and shows five
		// cars in the separate list.
		assertEquals(List.of("[x] 桂A12345", "桂A12346", "桂A12388", "桂A56789", "桂A90210"),
				waitFor(() -> rows(found).size() == 5 ? rows(found) : null));
		assertEquals(View.INVISIBLE, tree.getVisibility());
		type(list, R.id.et_search, "");
		assertEquals(View.VISIBLE, tree.getVisibility());
		assertEquals(View.GONE, found.getVisibility());
		// Clearing the text brings the tree back with 第一车队 still expanded.
		assertEquals(before, rows(tree));
		type(list, R.id.et_search, "A1238");
		waitFor(() -> rows(found).size() == 1);
		tap(found, "桂A12388");
		assertEquals("1003", returned(list).getCARID());
	}

	private static int linePixels(View map) {
		Bitmap b = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
		map.draw(new Canvas(b));
		int[] pixels = new int[b.getWidth() * b.getHeight()];
		b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		// Counts only pixels exactly equal to this colour; the follow test expects none before
		// following starts and some after.
		return (int) Arrays.stream(pixels).filter(p -> p == Color.rgb(125, 186, 21)).count();
	}

	private int locationRequests() {
		return (int) server.getRequests().stream().filter(r -> r.endsWith("searchCarLocation.do")).count();
	}

	/**
	 * Native graphics mode makes draw paint real pixels into the bitmap that linePixels counts.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void followingDrawsTheTrack() throws Exception {
		Activity main = login(launch(), "admin", "123456");
		markerTitle(main, "桂A12345");
		View map = main.findViewById(R.id.map);
		TextView detail = main.findViewById(R.id.location_info_detail);
		assertEquals(0, linePixels(map));
		int asked = locationRequests();
		long start = SystemClock.uptimeMillis();
		main.findViewById(R.id.follow_btn).performClick();
		waitFor(() -> "进入追踪模式".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, detail.getVisibility());
		assertTrue(detail.getText().toString().startsWith("车牌号码：桂A12345"));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.title_setting).getVisibility());
		waitFor(() -> linePixels(map) > 0);
		// Two more location requests, taking at least 5000 ms in all, show that polling is spaced
		// out in time rather than sent all at once.
		waitFor(() -> locationRequests() == asked + 2);
		assertTrue(SystemClock.uptimeMillis() - start >= 5000);
		main.findViewById(R.id.follow_btn).performClick();
		waitFor(() -> "退出追踪模式".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.INVISIBLE, detail.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.title_setting).getVisibility());
		int stopped = locationRequests();
		long stoppedAt = SystemClock.uptimeMillis();
		// After leaving follow mode, 11000 ms of clock time must pass with no new location
		// request.
		waitFor(() -> SystemClock.uptimeMillis() - stoppedAt > 11000);
		assertEquals(stopped, locationRequests());

		main.findViewById(R.id.follow_btn).performClick();
		waitFor(() -> "进入追踪模式".equals(ShadowToast.getTextOfLatestToast()));
		// Switching tab with main_radio_btn2 also leaves follow mode and unchecks follow_btn.
		main.findViewById(R.id.main_radio_btn2).performClick();
		waitFor(() -> "退出追踪模式".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(((CheckBox) main.findViewById(R.id.follow_btn)).isChecked());
	}
}
