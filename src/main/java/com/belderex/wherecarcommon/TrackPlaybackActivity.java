/*
 * Plays back a vehicle's recorded track on an AMap 2D map. A background search loads the points
 * for carId between beginTime and endTime, drops consecutive repeated positions and draws the
 * whole route with start and end markers, fitting the camera to it. While replay_cb is checked, a
 * background loop started in onResume advances pos one point per sleepTime on the UI thread,
 * redrawing the route up to pos, moving a rotated position marker and updating the progress bar
 * and info text. When paused, the step buttons move queryPos among points already drawn. After
 * drawing, mData and allPoints share indexes.
 */
package com.belderex.wherecarcommon;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.search.core.AMapException;
import com.amap.api.search.geocoder.Geocoder;
import com.belderex.wherecarcommon.command.SearchCarTruckCommand;
import com.belderex.wherecarcommon.entity.CarTruck;
import com.belderex.wherecarcommon.entity.SearchCarTruckRequest;
import com.belderex.wherecarcommon.entity.SearchCarTruckResult;
import com.belderex.wherecarcommon.util.DensityUtil;
import com.belderex.wherecarcommon.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@SuppressWarnings("deprecation")
@EActivity
@WindowFeature(Window.FEATURE_NO_TITLE)
public class TrackPlaybackActivity extends MapActivity {

	@Extra
	String carId;
	@Extra
	String carNo;
	@Extra
	Calendar beginTime, endTime;

	@ViewById
	ProgressBar track_playback_pg;
	@ViewById
	TextView title_txt, location_info1, location_info2;
	@ViewById
	Button play_before_btn, play_after_btn, title_setting, speed_set_btn,
			stop_paly_btn;
	@ViewById
	CheckBox replay_cb;
	@ViewById
	View location_info_detail;

	/**
	 * Recreated by each drawAllTrip; control adds the track's extreme points to it before building
	 * the camera bounds.
	 */
	private LatLngBounds.Builder builder;
	private List<LatLng> allPoints;
	/**
	 * isRusume is true between onResume and onPause and keeps tripPlay looping; isPlay is true
	 * while replay_cb is checked and gates every tick.
	 */
	private boolean isRusume, isPlay;
	private Marker tripMarker;
	/**
	 * Speed labels for the dialog; the chosen index sets sleepTime to 350, 700 or 1050 ms.
	 */
	private String[] items = { " 快", " 中", " 慢" };
	private SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	/**
	 * Index into items, used to preselect the dialog row; the default 1 matches the default
	 * sleepTime of 700.
	 */
	private int speed = 1;
	private long sleepTime = 700;
	private List<CarTruck> mData;
	/**
	 * pos is the next index to draw and equals mData.size() once playback has finished; queryPos
	 * is the point shown in the info panel and whose DIRECTION rotates the marker.
	 */
	private int pos, queryPos;
	/**
	 * Generation counter: each onResume increments it and starts tripPlay with the new value, so
	 * any older loop sees loop != loops and exits.
	 */
	private int loops;
	private LatLng currentPoint;
	/**
	 * Taken in onResume; setMarker uses it to test whether the marker is still on screen.
	 */
	private Projection projection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trackplayback);
		initTitle();

		// aMap itself is only obtained in onResume, so map calls depend on onResume having run.
		aMapView = (MapView) findViewById(R.id.map);
		aMapView.onCreate(savedInstanceState);
		mData = new ArrayList<CarTruck>();
		allPoints = new ArrayList<LatLng>();

		// Runs off the UI thread; drawing happens later in setSearchCarTruck.
		searchCarTruck();
	}

	private void initTitle() {
		title_txt.setText("轨迹回放");
		title_setting.setVisibility(View.INVISIBLE);
		track_playback_pg.setProgressDrawable(getResources().getDrawable(
				R.drawable.jindutiao_bg));
		// The step buttons stay unclickable until playback has been started and then paused.
		play_before_btn.setClickable(false);
		play_after_btn.setClickable(false);

		location_info_detail.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (aMap == null) {
			aMap = aMapView.getMap();
		}
		aMap.getUiSettings().setZoomControlsEnabled(false);
		projection = aMap.getProjection();
		isRusume = true;
		tripPlay(++loops);

	}

	@Override
	public void onPause() {
		super.onPause();
		isRusume = false;
	}

	@Click
	void zoomInClicked() {
		zoomIn();
	}

	@Click
	void zoomOutClicked() {
		zoomOut();
	}

	@Click
	void relativeLayout1() {
	}

	@CheckedChange
	void replay_cbCheckedChanged() {
		if (replay_cb.isChecked()) {
			location_info_detail.setVisibility(View.VISIBLE);
			setControlable(false);
			// Restarts a finished playback: with 20 points, the tick that draws index 19 leaves
			// pos at 20, so checking again resets to 0 and initTripPaly redraws the start.
			if (pos == mData.size()) {
				pos = 0;
				queryPos = 0;
				track_playback_pg.setProgress(pos);
			}
			initTripPaly();
			isPlay = true;
		} else {
			// The loop keeps running; clearing isPlay only turns each setProgress tick into a
			// no-op.
			isPlay = false;
			setControlable(true);
			Logger.v("test", "不可用");
		}
	}

	private void setControlable(boolean controlable) {
		if (controlable) {
			play_before_btn.setBackgroundResource(R.drawable.btn56);
			play_after_btn.setBackgroundResource(R.drawable.btn56);
			play_before_btn.setClickable(true);
			play_after_btn.setClickable(true);
		} else {
			play_before_btn.setBackgroundResource(R.drawable.btn56_x);
			play_after_btn.setBackgroundResource(R.drawable.btn56_x);
			play_before_btn.setClickable(false);
			play_after_btn.setClickable(false);
		}
	}

	@Click
	void stop_paly_btnClicked() {
		// This fires replay_cbCheckedChanged, which enables the step buttons; the
		// setControlable(false) at the end overrides it, so both stay disabled after a stop.
		replay_cb.setChecked(false);
		track_playback_pg.setProgress(0);
		aMap.clear();
		// Redraws the full route, refits the camera and resets currentPoint to the first point.
		drawAllTrip(true);

		pos = 0;
		queryPos = 0;
		location_info1.setText("");
		location_info2.setText("");
		location_info_detail.setVisibility(View.INVISIBLE);
		setControlable(false);

	}

	@Click
	void speed_set_btnClicked() {
		// Playback is paused while the dialog is open and resumed after a choice, Cancel, back or
		// a tap outside, only if it was running before.
		final boolean isTmp = isPlay;
		if (isTmp) {
			replay_cb.setChecked(false);
		}
		final Dialog dialog = new Dialog(act, R.style.ShareMyDialog);
		View view = View.inflate(act, R.layout.dialog_trip_replay, null);
		ListView lv = (ListView) view.findViewById(R.id.time_span_select);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(act,
				android.R.layout.simple_list_item_single_choice, items);
		lv.setAdapter(adapter);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		// dismiss() does not fire this listener, so the list and Cancel handlers below resume
		// playback themselves.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				if (isTmp) {
					replay_cb.setChecked(true);
				}
			}
		});
		dialog.show();

		// Marks the current speed as the checked row.
		lv.setItemChecked(speed, true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						speed = position;
						if (position == 0) {
							sleepTime = 350;
						}
						if (position == 1) {
							sleepTime = 700;
						}
						if (position == 2) {
							sleepTime = 1050;
						}
						speed_set_btn.setText(items[position]);

						dialog.dismiss();
						if (isTmp) {
							replay_cb.setChecked(true);
						}
					}
				});

		// 取消
		((Button) view.findViewById(R.id.btn_replay_cancel)).setText("取消");
		view.findViewById(R.id.btn_replay_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (isTmp) {
							replay_cb.setChecked(true);
						}
					}
				});
	}

	@Click
	void locateClicked() {
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPoint, 16));
	}

	@Click
	void play_before_btnClicked() {
		// Steps back one point, never below index 0.
		if (queryPos >= 1) {
			queryPos--;
			LatLng ll = allPoints.get(queryPos);
			setMarker(ll);
			getLactionInfo(queryPos);
			currentPoint = ll;
		}
	}

	@Click
	void play_after_btnClicked() {
		// Keeps the step within drawn points: after indexes 0 to 5 are drawn pos is 6, so queryPos
		// can rise to 5 at most.
		if (queryPos <= pos - 2) {
			queryPos++;
			LatLng ll = allPoints.get(queryPos);
			setMarker(ll);
			getLactionInfo(queryPos);
			currentPoint = ll;
		}
	}

	/**
	 * Acts only at pos 0 once the track is there. It draws the start point and moves pos to 1, so
	 * the first tick draws index 1; before the track arrives, the first tick draws index 0.
	 */
	private void initTripPaly() {
		if (pos == 0 && !allPoints.isEmpty()) {

			LatLng ll = allPoints.get(pos);

			try {
				aMap.clear();
			} catch (NullPointerException e) {
			}
			addMarker(R.drawable.qi, ll);
			setLactionInfo(pos, null);
			setMarker(ll);
			pos = 1;
		}
	}

	/**
	 * Polls every sleepTime ms until onPause clears isRusume, and onResume starts a new loop; a
	 * loop that a newer one has replaced ends too. sleepTime is read each round, so a speed change
	 * applies from the next tick.
	 */
	@Background
	void tripPlay(int loop) {
		while (isRusume && loop == loops) {
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Only timing happens on this thread; setProgress runs on the UI thread, where all
			// playback state changes.
			setProgress();

		}

	}

	@UiThread
	void setProgress() {
		// Nothing is drawn once pos reaches len or while paused.
		int len = mData.size();
		if (pos < len && isPlay) {
			try {
				// The map is cleared on each tick, so the start marker, the end marker on the last
				// index, the moving marker and the polyline are all redrawn.
				aMap.clear();
			} catch (NullPointerException e) {
			}
			LatLng ll = allPoints.get(pos);
			currentPoint = ll;
			if (pos == len - 1) {
				addMarker(R.drawable.zhong, ll);
			}
			// Must precede setMarker, which reads DIRECTION from mData at queryPos.
			queryPos = pos;
			getLactionInfo(pos);

			LatLng qidian = allPoints.get(0);
			addMarker(R.drawable.qi, qidian);
			setMarker(ll);

			// subList's end is exclusive, so pos + 1 includes the current point: at pos 3 indexes
			// 0 to 3 are drawn.
			PolylineOptions op = getOptions(allPoints.subList(0, pos + 1));
			aMap.addPolyline(op);
			track_playback_pg.setProgress(pos);
			pos++;
		}
	}

	@UiThread
	void setLactionInfo(int m, String add) {
		CarTruck data = mData.get(m);
		location_info1.setText(carNo + "\t" + data.getREPORTTIME() + "  速度"
				+ data.getSPEED() + "km/h");
		location_info2.setText("位置："
				+ (TextUtils.isEmpty(data.getADDRESS()) ? "" : data.getADDRESS()));
		// Reaching the last index unchecks replay_cb, which stops playback and enables the step
		// buttons through replay_cbCheckedChanged.
		if (m == mData.size() - 1) {
			replay_cb.setChecked(false);
		}
	}

	@Background
	void getLactionInfo(int m) {
		LatLng geo = allPoints.get(m);
		// Geocoding runs on a background thread; the result is posted to the UI thread through
		// setLactionInfo.
		Geocoder geocoder = new Geocoder(this);
		String add = "";
		try {
			List<Address> found = geocoder.getFromLocation(geo.latitude,
					geo.longitude, 1);
			// No address may be found for a point; the address then stays empty.
			if (!found.isEmpty()) {
				Address aas = found.get(0);
				int w = aas.getMaxAddressLineIndex();
				add = aas.getAddressLine(1);
				if (w >= 2) {
					add += aas.getAddressLine(2);
				}
			}
		} catch (AMapException e) {
			e.printStackTrace();
		}
		setLactionInfo(m, add);
	}

	@Background
	void searchCarTruck() {
		// Both times are sent as yyyy-MM-dd HH:mm:ss.
		String bTime = format.format(beginTime.getTime());
		String eTime = format.format(endTime.getTime());

		SearchCarTruckCommand command = new SearchCarTruckCommand(act);
		SearchCarTruckRequest req = new SearchCarTruckRequest(carId, "2",
				bTime, eTime, "0", "1000");
		// A null result is reported as a timeout in setSearchCarTruck.
		SearchCarTruckResult info = command.doSearchCarTruck(req);

		setSearchCarTruck(info);
		command.clearTxtCache();
	}

	@UiThread
	void setSearchCarTruck(SearchCarTruckResult info) {
		// Every failure branch makes replay_cb and the stop button unclickable, so playback cannot
		// start without a track.
		if (info == null) {
			showTip("连接超时");
			replay_cb.setClickable(false);
			stop_paly_btn.setClickable(false);
		} else {
			// Only RET "0" with non-empty DATA is drawn; any other RET shows MSG.
			if ("0".equals(info.getRET())) {
				if (info.getDATA() != null && !info.getDATA().isEmpty()) {
					List<CarTruck> data = info.getDATA();
					// Each point is compared by its LAT and LNG strings with the last point kept,
					// so a run A, A, B, A keeps A, B, A.
					for (int i = 0; i < data.size(); i++) {
						if (i == 0) {
							mData.add(data.get(i));
						} else {
							// skip points at the same position as the previous one
							if (!(mData.get(mData.size() - 1).getLAT().equals(data.get(i).getLAT()) && mData.get(mData.size() - 1).getLNG().equals(data.get(i).getLNG()))) {
								mData.add(data.get(i));
							}
						}
					}
					drawAllTrip(true);
				} else {
					showTip("该时间段暂无回放轨迹");
					replay_cb.setClickable(false);
					stop_paly_btn.setClickable(false);
				}
			} else {
				showTip(info.getMSG());
				replay_cb.setClickable(false);
				stop_paly_btn.setClickable(false);
			}
		}

	}

	/**
	 * 绘制全部轨迹
	 */
	private void drawAllTrip(boolean draw) {
		int len = mData.size();
		// Holds the indexes of minimum latitude, maximum latitude, minimum longitude and maximum
		// longitude; the ±MAX_VALUE starting bounds make the first point set all four.
		int[] pi = new int[4];
		double x_min = Double.MAX_VALUE;
		double x_max = -Double.MAX_VALUE;
		double y_min = Double.MAX_VALUE;
		double y_max = -Double.MAX_VALUE;
		allPoints.clear();
		builder = new LatLngBounds.Builder();
		// Max is len - 1, so the progress value equals the index of the last drawn point.
		track_playback_pg.setMax(len - 1);
		// With exactly one point there is no polyline or bounds fitting, only the moving marker
		// and a zoom-16 camera.
		if (len != 1) {
			for (int i = 0; i < len; i++) {
				CarTruck data = mData.get(i);
				LatLng ll = new LatLng(Double.valueOf(data.getLAT()),
						Double.valueOf(data.getLNG()));
				if (x_min > ll.latitude) {
					x_min = ll.latitude;
					pi[0] = i;
				}
				if (x_max < ll.latitude) {
					x_max = ll.latitude;
					pi[1] = i;
				}
				if (y_min > ll.longitude) {
					y_min = ll.longitude;
					pi[2] = i;
				}
				if (y_max < ll.longitude) {
					y_max = ll.longitude;
					pi[3] = i;
				}
				if (i == 0) {
					addMarker(R.drawable.qi, ll);
					currentPoint = ll;
				} else if (i == len - 1) {
					addMarker(R.drawable.zhong, ll);
				}
				allPoints.add(ll);

			}
			// The draw flag controls only the route polyline; markers, allPoints and the camera
			// fit are set either way.
			if (draw) {

				PolylineOptions op = getOptions(allPoints);
				aMap.addPolyline(op);
			}
			control(pi);
		} else {
			CarTruck data = mData.get(0);
			LatLng ll = new LatLng(Double.valueOf(data.getLAT()),
					Double.valueOf(data.getLNG()));
			setMarker(ll);
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 16));
			allPoints.add(ll);
		}
	}

	/**
	 * 添加Marker
	 */
	private void addMarker(int res, LatLng ll) {
		// Each call builds a new ImageView sized by qi_w by qi_h and turns it into the marker
		// icon.
		Resources resource = act.getResources();
		ImageView img = new ImageView(act);
		img.setBackgroundResource(res);
		img.setLayoutParams(new ViewGroup.LayoutParams(resource
				.getDimensionPixelSize(R.dimen.qi_w), resource
				.getDimensionPixelSize(R.dimen.qi_h)));
		aMap.addMarker(new MarkerOptions().position(ll).icon(
				BitmapDescriptorFactory.fromView(img)));
	}

	/**
	 * 获取轨迹Option
	 */
	private PolylineOptions getOptions(List<LatLng> points) {
		// A 10 px line in rgb(41, 130, 209).
		PolylineOptions op = new PolylineOptions();
		op.width(10).color(Color.rgb(41, 130, 209)).addAll(points);
		return op;
	}

	private void setMarker(LatLng nowLatLng) {
		// Removing the previous marker keeps a single moving marker on the map.
		if (tripMarker != null) {
			tripMarker.remove();
		}
		Resources res = act.getResources();
		ImageView img = new ImageView(act);
		img.setImageResource(R.drawable.position_zz);
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		img.setLayoutParams(new ViewGroup.LayoutParams(res
				.getDimensionPixelSize(R.dimen.position_zz_h), res
				.getDimensionPixelSize(R.dimen.position_zz_h)));
		// The rotation in degrees comes from the record at queryPos, not from nowLatLng, so
		// queryPos must already point at this position.
		img.setRotation(Float.parseFloat(mData.get(queryPos).getDIRECTION()));
		tripMarker = aMap.addMarker(new MarkerOptions().position(nowLatLng)
				.anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromView(img)));
		Point point = projection.toScreenLocation(nowLatLng);
		int space = App.getApp().getWidth();
		space -= 10;
		float mZoom = aMap.getCameraPosition().zoom;
		int heght=DensityUtil.dip2px(act, 60);
		// recenter only when the marker leaves the visible area
		if (point.x > 0 && point.x < space &&  point.y > heght && point.y < space + heght) {
		} else {
			// The camera recenters on the marker at the current zoom.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(nowLatLng, mZoom));
		}
	}

	/**
	 * 控制视角
	 */
	public void control(int[] pi) {

		// The four extreme points are enough to bound the whole track.
		for (int i : pi) {
			LatLng ll = allPoints.get(i);
			builder.include(ll);
		}
		LatLngBounds latLngBounds = builder.build();
		// The bounds are fitted into a square as wide as the width App.getApp() reports, with 80
		// px padding.
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds,
				App.getApp().getWidth(), App.getApp().getWidth(), 80));
	}

	@Click
	void title_backClicked() {
		act.finish();

	}

	@UiThread
	void showTip(String text) {
		Toast.makeText(act, text, Toast.LENGTH_SHORT).show();
	}

}
