/*
 * Checks the track tab, the second radio button, and TrackPlaybackActivity against the StubServer:
 * the default query, refusal of bad times, a replay that reaches the last point, and a replay
 * tapped before the track arrives. track() reads the same data.json resource beside the StubServer
 * class, so expected points come from the first car's track array there. The qualifiers fix a
 * 320x533 dp hdpi screen so map sizes and projections stay stable. The first test draws with
 * native graphics so it can sample the map's pixels.
 */
package com.belderex.wherecarcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@Config(qualifiers = "w320dp-h533dp-hdpi")
public class TrackTest extends ServerTest {

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void todaysTrackOfTheCurrentCarOpensPlaybackWithTheWholeTrack() throws Exception {
		Activity main = orbitTab();
		assertEquals("桂A12345", text(main, R.id.car_num_btn));
		// Today's date in the button format; the default begin time is today at midnight.
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Calendar.getInstance().getTime());
		assertEquals(today + " 00:00:00", text(main, R.id.begin_time_btn));
		assertTrue(text(main, R.id.end_time_btn).startsWith(today));

		TrackPlaybackActivity play = playback(main);
		Intent intent = play.getIntent();
		assertEquals("1001", intent.getStringExtra("carId"));
		assertEquals("桂A12345", intent.getStringExtra("carNo"));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		// The begin and end extras are Calendars, formatted back to compare with the button texts.
		assertEquals(text(main, R.id.begin_time_btn), format.format(((Calendar) intent.getSerializableExtra("beginTime")).getTime()));
		assertEquals(text(main, R.id.end_time_btn), format.format(((Calendar) intent.getSerializableExtra("endTime")).getTime()));

		List<LatLng> track = track();
		List<LatLng> shown = new ArrayList<LatLng>();
		for (Marker m : play.aMap.getMapScreenMarkers())
			shown.add(m.getPosition());
		// Exactly two markers, the first and last track points, in that order.
		assertEquals(List.of(track.get(0), track.get(track.size() - 1)), shown);
		View map = play.findViewById(R.id.map);
		Bitmap screen = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
		map.draw(new Canvas(screen));
		Point first = play.aMap.getProjection().toScreenLocation(track.get(0));
		Point last = play.aMap.getProjection().toScreenLocation(track.get(track.size() - 1));
		// First and last must lie over a quarter of the map width apart; a map 320 dp wide at hdpi
		// is 480 px, which needs more than 120 px.
		assertTrue(first + " " + last, Math.abs(last.x - first.x) > map.getWidth() / 4);
		// Every point except two at each end must be drawn in the track line's colour.
		for (LatLng ll : track.subList(2, track.size() - 2)) {
			Point p = play.aMap.getProjection().toScreenLocation(ll);
			assertEquals(ll + " at " + p, Color.rgb(41, 130, 209), screen.getPixel(p.x, p.y));
		}
	}

	@Test
	public void timesAfterNowReversedOrWithoutPointsAreRefused() throws Exception {
		Activity main = orbitTab();
		main.findViewById(R.id.begin_playback_btn).performClick();
		// The first valid query's started activity is consumed, so the assertNull at the end sees
		// only later starts.
		waitFor(() -> shadowOf(main).getNextStartedActivity());
		Calendar day = Calendar.getInstance();
		// Tomorrow as the end time lies after now and is refused.
		day.add(Calendar.DATE, 1);
		pickDay(main, R.id.end_time_btn, day);
		assertToast(main, "不能大于当前时间");

		// Position 1 of the quick-time list sets yesterday; a begin time of today then lies after
		// that end.
		pick(main, R.id.quick_time_btn, 1);
		assertEquals("昨天", text(main, R.id.quick_time_btn));
		pickDay(main, R.id.begin_time_btn, Calendar.getInstance());
		assertToast(main, "开始时间不能大于结束时间");

		// The range at position 2 has no points in the server's data.
		pick(main, R.id.quick_time_btn, 2);
		assertToast(main, "该时间段暂无回放轨迹");
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void replayPlaysEveryPointAndStopsAtTheLast() throws Exception {
		TrackPlaybackActivity play = playback(orbitTab());
		pick(play, R.id.speed_set_btn, 0);
		assertEquals(" 快", text(play, R.id.speed_set_btn));

		CheckBox replay = (CheckBox) play.findViewById(R.id.replay_cb);
		ProgressBar bar = (ProgressBar) play.findViewById(R.id.track_playback_pg);
		List<Integer> seen = new ArrayList<Integer>();
		replay.performClick();
		// Each round records the progress when it changed; the wait ends once replay unchecks
		// itself at the end of the track.
		waitFor(() -> {
			if (seen.isEmpty() || seen.get(seen.size() - 1) != bar.getProgress())
				seen.add(bar.getProgress());
			return !replay.isChecked();
		});
		int last = track().size() - 1;
		assertEquals(last, bar.getMax());
		assertEquals(last, (int) seen.get(seen.size() - 1));
		// More than half the steps must be seen and strictly rising; a 41-point track gives a
		// maximum of 40 and needs over 20 values.
		assertTrue(seen.toString(), seen.size() > last / 2);
		for (int i = 1; i < seen.size(); i++)
			assertTrue(seen.toString(), seen.get(i) > seen.get(i - 1));
		String info = text(play, R.id.location_info1);
		// The info rows now describe the last point.
		assertTrue(info, info.startsWith("桂A12345\t") && info.endsWith("速度47km/h"));
		assertEquals("位置：广西壮族自治区南宁市青秀区东葛路118号", text(play, R.id.location_info2));
		assertEquals(View.VISIBLE, play.findViewById(R.id.location_info_detail).getVisibility());

		// Stepping back shows the previous address, and stepping forward returns to the last one.
		play.findViewById(R.id.play_before_btn).performClick();
		waitFor(() -> text(play, R.id.location_info2).endsWith("东葛路106号"));
		play.findViewById(R.id.play_after_btn).performClick();
		waitFor(() -> text(play, R.id.location_info2).endsWith("东葛路118号"));
	}

	@Test
	public void replayTappedBeforeTheTrackArrivesPlaysItWhenItDoes() throws Exception {
		Activity main = orbitTab();
		// Another speed than playback's own, so playback asks the server and does not take the
		// track that this query leaves behind.
		type(main, R.id.speed_btn, "3");
		main.findViewById(R.id.begin_playback_btn).performClick();
		Intent intent = waitFor(() -> shadowOf(main).getNextStartedActivity());
		Activity play;
		// Both steps run while holding the StubServer object's monitor, so any server code that
		// synchronizes on that object waits until the tap is done.
		synchronized (server) {
			play = Robolectric.buildActivity(TrackPlaybackActivity_.class, intent).setup().get();
			play.findViewById(R.id.replay_cb).performClick();
		}
		ProgressBar bar = (ProgressBar) play.findViewById(R.id.track_playback_pg);
		// Progress above 0 shows the early tap started playback once the track arrived.
		waitFor(() -> bar.getProgress() > 0);
	}

	private Activity orbitTab() throws Exception {
		Activity main = login(launch(), "admin", "123456");
		main.findViewById(R.id.main_radio_btn2).performClick();
		// Idling runs the tab switch so the track tab's buttons are ready.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private TrackPlaybackActivity playback(Activity main) throws Exception {
		main.findViewById(R.id.begin_playback_btn).performClick();
		TrackPlaybackActivity play = (TrackPlaybackActivity) next(main);
		ProgressBar bar = (ProgressBar) play.findViewById(R.id.track_playback_pg);
		// A non-zero maximum shows the track has loaded.
		waitFor(() -> bar.getMax() > 0);
		return play;
	}

	private static void pick(Activity activity, int button, int position) {
		activity.findViewById(button).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.time_span_select);
		// Idling lays out the dialog's rows so getChildAt finds the one at position.
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(position), position, position);
	}

	private static void pickDay(Activity main, int button, Calendar day) {
		main.findViewById(button).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(day.get(Calendar.YEAR),
				day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// The positive button applies the date, and the screen then checks it.
		picker.findViewById(R.id.btn_positive).performClick();
	}

	private static void assertToast(Activity main, String text) throws Exception {
		// Starting playback triggers the time checks, and the resulting toast is awaited.
		main.findViewById(R.id.begin_playback_btn).performClick();
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static List<LatLng> track() {
		List<LatLng> points = new ArrayList<LatLng>();
		// The resource is resolved next to the StubServer class; each point of cars[0].track is a
		// [latitude, longitude] pair.
		JsonArray cars = JsonParser.parseReader(new InputStreamReader(StubServer.class.getResourceAsStream("data.json"),
				StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("cars");
		for (JsonElement p : cars.get(0).getAsJsonObject().getAsJsonArray("track"))
			points.add(new LatLng(p.getAsJsonArray().get(0).getAsDouble(), p.getAsJsonArray().get(1).getAsDouble()));
		return points;
	}
}
