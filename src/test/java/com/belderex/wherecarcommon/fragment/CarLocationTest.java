/*
 * Checks the car location screen through Robolectric against the stub fleet server. The first test
 * logs in and checks the first car's marker: its title text, that its position is a point of the
 * server's recorded track, the zoom buttons, and that the locate button sends a new location
 * request. The second test stops the server before the main screen is built and switches on follow
 * mode while no location has arrived. It then restarts the server and waits for the location
 * detail to fill in. Both tests use the server field and the launch, login, type and waitFor
 * helpers inherited from ServerTest.
 */
package com.belderex.wherecarcommon.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.belderex.wherecarcommon.MainActivity;
import com.belderex.wherecarcommon.MainActivity_;
import com.belderex.wherecarcommon.R;
import com.belderex.wherecarcommon.ServerTest;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class CarLocationTest extends ServerTest {

	@Test
	public void loginShowsTheFirstCarAtTheServersPosition() throws Exception {
		Activity main = login(launch(), "admin", "123456");
		assertTrue(main instanceof MainActivity);
		CarLocationFragment loc = (CarLocationFragment) ((FragmentActivity) main).getSupportFragmentManager()
				.findFragmentByTag("CarLoc");
		// The marker exists only after a location reply has been drawn, so carMarker returns null
		// until then and waitFor keeps waiting.
		Marker marker = waitFor(() -> carMarker(loc));
		assertTrue(marker.getTitle().startsWith("车牌号码：桂A12345\r\n定位时间："));
		assertTrue(marker.getTitle().contains("\r\n位置：广西") && marker.getTitle().endsWith("km/h"));
		assertTrue(marker.isInfoWindowShown());
		// The server's chosen track point changes with time, so the test does not expect one
		// index. It fetches the whole track over a 2000–2100 window, which covers every point, and
		// requires only that the marker sits exactly on one of them.
		boolean onTrack = false;
		for (JsonElement p : post("searchCarTrack", "{\"CARID\":\"1001\",\"BEGINTIME\":\"2000-01-01 00:00:00\","
				+ "\"ENDTIME\":\"2100-01-01 00:00:00\"}").getAsJsonObject().getAsJsonArray("DATA")) {
			LatLng point = new LatLng(p.getAsJsonObject().get("LAT").getAsDouble(), p.getAsJsonObject().get("LNG").getAsDouble());
			onTrack |= point.equals(marker.getPosition());
		}
		assertTrue(onTrack);

		// Zooming in once and out twice should end one step below the start. For example, 10 goes
		// to 11, then 10, then 9, within a tolerance of 0.01.
		float zoom = loc.aMap.getCameraPosition().zoom;
		main.findViewById(R.id.zoomIn).performClick();
		assertEquals(zoom + 1, loc.aMap.getCameraPosition().zoom, 0.01);
		main.findViewById(R.id.zoomOut).performClick();
		main.findViewById(R.id.zoomOut).performClick();
		assertEquals(zoom - 1, loc.aMap.getCameraPosition().zoom, 0.01);

		int asked = server.getRequests().size();
		main.findViewById(R.id.locate).performClick();
		waitFor(() -> server.getRequests().size() > asked && carMarker(loc) != null);
		assertEquals("/phoneAction/searchCarLocation.do", server.getRequests().get(asked));
	}

	@Test
	public void followingBeforeAnyFixStartsTheTrackAtTheFirst() throws Exception {
		// The login is done by hand so that the intent for the main screen can be captured. The
		// main screen is then built only after the server has gone.
		Activity login = launch();
		type(login, R.id.edit_usr_name, "admin");
		type(login, R.id.edit_password, "123456");
		login.findViewById(R.id.btn_login).performClick();
		Intent intent = waitFor(() -> shadowOf(login).getNextStartedActivity());
		// With the server stopped, the main screen's first location request cannot be answered, so
		// no fix exists when follow mode starts.
		server.stop();
		Activity main = Robolectric.buildActivity(MainActivity_.class, intent).setup().get();
		main.findViewById(R.id.follow_btn).performClick();
		waitFor(() -> ShadowToast.showedToast("进入追踪模式"));
		// The server is restarted on the port named by the wherecar.server property, so the app's
		// configured address reaches the new instance. The server field is replaced by it.
		server = StubServer.start(URI.create(System.getProperty("wherecar.server")).getPort());
		TextView detail = main.findViewById(R.id.location_info_detail);
		// The detail text only shows the plate once a location arrives from the restarted server.
		// This proves that follow mode picks up the first fix made after it began.
		waitFor(() -> detail.getText().toString().startsWith("车牌号码：桂A12345"));
	}

	/**
	 * Returns the first on-screen marker, or null while none is drawn, so callers can wait on it.
	 */
	private static Marker carMarker(CarLocationFragment loc) {
		List<Marker> markers = loc.aMap.getMapScreenMarkers();
		return markers.isEmpty() ? null : markers.get(0);
	}

	/**
	 * Sends the JSON URL-encoded as the form field JSMSG to /phoneAction/<action>.do and parses
	 * the JSON reply. setDoOutput makes HttpURLConnection send a POST.
	 */
	private JsonElement post(String action, String json) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(server.getUrl() + "/phoneAction/" + action + ".do").openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(("JSMSG=" + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		return JsonParser.parseReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
	}
}
