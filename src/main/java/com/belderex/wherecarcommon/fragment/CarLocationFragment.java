/*
 * Shows one car's latest reported position on an AMap 2D map and, in follow mode, polls it every
 * five seconds and draws its track. searchCarLocation runs the query on a background thread,
 * stores the result in info, and hands off to setSearchCarLocation on the UI thread, which
 * replaces the single car marker and moves the camera. The follow checkbox sets the volatile
 * isFollow flag and starts a self-rescheduling UI-thread loop in followTask; the loop ends at the
 * first tick after the flag is cleared. In follow mode each new position is appended to list and
 * drawn by drawPolyline. Outside it, the marker shows a status icon and an info window built from
 * the marker title.
 */
package com.belderex.wherecarcommon.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.belderex.wherecarcommon.App;
import com.belderex.wherecarcommon.CarListActiviy;
import com.belderex.wherecarcommon.CarListActiviy_;
import com.belderex.wherecarcommon.R;
import com.belderex.wherecarcommon.command.SearchCarLocationCommand;
import com.belderex.wherecarcommon.entity.Car;
import com.belderex.wherecarcommon.entity.CarLocInfo;
import com.belderex.wherecarcommon.entity.SearchCarLocationRequest;
import com.belderex.wherecarcommon.entity.SearchCarLocationResult;
import com.belderex.wherecarcommon.util.Logger;
import com.belderex.wherecarcommon.view.SimplePopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment
public class CarLocationFragment extends MapFragment implements
		AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener {

	@Bean
	SimplePopupWindow window;

	@ViewById
	Button title_setting;
	@ViewById
	TextView title_txt;
	@ViewById
	CheckBox follow_btn;

	@ViewById
	TextView location_info_detail;

	@ViewById
	ImageView title_back;

	/**
	 * Latest fix from a successful query, written on the background thread and read on the UI
	 * thread; errors leave the previous value, which onHiddenChanged and the follow toggle then
	 * reuse.
	 */
	private CarLocInfo info;
	/**
	 * The single car marker; every redraw removes it and adds a fresh one.
	 */
	private Marker carMarker;
	/**
	 * Cached root view, so a second onCreateView returns the same view and does not create the map
	 * again.
	 */
	private View view;

	/**
	 * Public so a caller can choose the car before onActivityCreated; if it is still null then,
	 * the App's current car is used.
	 */
	public Car LOC_CAR = null;

	private Projection projection;
	private App app;
	/**
	 * Volatile because the flag is set on the UI thread while background queries are in flight.
	 */
	private volatile boolean isFollow;

	/**
	 * Track points for the current follow session; emptied each time follow mode is entered.
	 */
	private List<LatLng> list;

	private static final int CAR_LOC = 0x1001;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initTitle();
		// The popup stays up while the first query runs; searchCarLocation dismisses it whatever
		// the outcome.
		window.setTxt("正在定位，请稍等...");
		list = new ArrayList<LatLng>();
		window.show(aMapView);

		// 初始化车辆信息
		if (LOC_CAR == null) {
			LOC_CAR = App.getApp().getCurCar();
		}

		// LOC_CAR must be non-null by now, because its CARID is read without a check.
		searchCarLocation(LOC_CAR.getCARID());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_carlocation, null);
			aMapView = (MapView) view.findViewById(R.id.map);
			// The MapView gets the saved state before initAMap calls getMap.
			aMapView.onCreate(savedInstanceState);
			initAMap();
		}
		return view;
	}

	void initTitle() {
		title_txt.setText("定位");
		title_setting.setText("车辆列表");
		title_back.setVisibility(View.INVISIBLE);
		location_info_detail.setVisibility(View.INVISIBLE);
	}

	private void initAMap() {
		if (aMap == null) {
			aMap = aMapView.getMap();
		}
		// Captured once here and later used to test whether the car is on screen in follow mode.
		projection = aMap.getProjection();
		app = App.getApp();
		aMap.getUiSettings().setZoomControlsEnabled(false);

		aMap.setOnInfoWindowClickListener(this);
		aMap.setOnMarkerClickListener(this);

		aMap.setOnMapClickListener(this);
		// The adapter renders the marker title in a custom layout, so the "\r\n"-separated title
		// lines appear as separate lines.
		aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
			private View marker;

			@Override
			public View getInfoWindow(Marker arg0) {
				// Returning null here makes the map call getInfoContents and wrap that view in its
				// default frame.
				return null;
			}

			@Override
			public View getInfoContents(Marker arg0) {
				String title = arg0.getTitle();

				// Inflated on the first call and reused afterwards; only the text changes per
				// marker.
				if (marker == null) {
					marker = act.getLayoutInflater().inflate(
							R.layout.location_main_marker, null);
				}
				TextView location_main_marker_info_txtvw = ((TextView) (marker
						.findViewById(R.id.location_main_marker_info_txtvw)));
				location_main_marker_info_txtvw.setText(title);
				return marker;
			}
		});
	}

	/**
	 * 地图缩小
	 */
	@Click
	void zoomOutClicked() {
		zoomOut();
	}

	/**
	 * 放大
	 */
	@Click
	void zoomInClicked() {
		zoomIn();
	}

	/**
	 * 定位
	 */
	@Click
	void locateClicked() {
		// The follow loop is already querying, so a manual locate is refused while following.
		if (isFollow) {
			showTip("您正处于追踪状态中");
		} else {
			window.show(aMapView);
			// Clearing drops the old marker and any track lines before the fresh fix is drawn.
			aMap.clear();
			searchCarLocation(LOC_CAR.getCARID());
		}
	}

	/**
	 * 追踪车辆
	 */
	@CheckedChange
	void follow_btnCheckedChanged() {
		boolean isChecked = follow_btn.isChecked();

		if (isChecked) {
			// Each follow session starts a new track rather than extending the last one.
			list.clear();
			showTip("进入追踪模式");
			location_info_detail.setVisibility(View.VISIBLE);
			if (info != null) {
				setInfoDetail();
			}

			// 开启追踪
			isFollow = true;

			// A prior fix seeds the track, giving setSearchCarLocation a last point to compare
			// against. Without one, the first fix that arrives starts the track.
			if (info != null) {
				LatLng newLatlng = new LatLng(Double.valueOf(info.getLAT()),
						Double.valueOf(info.getLNG()));

				list.add(newLatlng);
			}
			title_txt.setText("跟踪");
			title_setting.setVisibility(View.INVISIBLE);
			// The icon is swapped to the rotated direction arrow right away, without waiting for
			// the next fix.
			if (carMarker != null && info != null) {
				float direction = Float.parseFloat(info.getDIRECTION());
				carMarker.setIcon(BitmapDescriptorFactory
						.fromView(getDirectionIconView(direction)));
			}
			// Queries now and then every five seconds, until isFollow is cleared.
			startFollowTask(LOC_CAR.getCARID());
		} else {
			showTip("退出追踪模式");
			location_info_detail.setVisibility(View.INVISIBLE);
			// Clearing the flag stops polling: the next delayed followTask finds it false and only
			// logs.
			isFollow = false;
			title_txt.setText("定位");
			title_setting.setVisibility(View.VISIBLE);
			if (carMarker != null && info != null) {
				carMarker.setIcon(BitmapDescriptorFactory
						.fromView(getPositionIconView(info.getSTATUS())));
			}
		}
	}

	/**
	 * 打开车辆列表
	 */
	@Click
	void title_settingClicked() {
		// The generated activity subclass is started, with the current car in the "car" extra; its
		// reply comes back through onActivityResult with CAR_LOC.
		Intent intent = new Intent(act, CarListActiviy_.class);
		intent.putExtra("car", LOC_CAR);
		startActivityForResult(intent, CAR_LOC);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this request code with CarListActiviy.RESULT reloads the car from the "car" extra and
		// locates it.
		if (requestCode == CAR_LOC && resultCode == CarListActiviy.RESULT) {
			LOC_CAR = (Car) data.getSerializableExtra("car");
			// 跳转至定位
			locateClicked();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.i("test", "fragment pause");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {
			// Unchecking fires follow_btnCheckedChanged, which leaves follow mode so polling stops
			// while the fragment is hidden.
			follow_btn.setChecked(false);
		} else {
			Logger.e("test", "fragment hidden" + hidden);
			// When the fragment is shown again, the cached info is redrawn without a new query; if
			// there is none, setSearchCarLocation shows the failure tip.
			aMap.clear();
			setSearchCarLocation();
		}
	}

	@UiThread(delay = 5000L)
	void startFollowTaskDelay5(String CARID) {
		followTask(CARID);
	}

	@UiThread
	void startFollowTask(String CARID) {
		followTask(CARID);
	}

	/**
	 * Each tick starts a background query and schedules the next tick without waiting for that
	 * query. For example, following from t=0 queries at 0 s, 5 s, 10 s and so on until isFollow
	 * turns false.
	 */
	private void followTask(String CARID) {
		if (isFollow) {
			searchCarLocation(CARID);
			startFollowTaskDelay5(CARID);
		} else {
			Logger.e("test", "follow Task isFollow" + isFollow);
		}
	}

	/**
	 * 查询车辆信息
	 */
	@Background
	void searchCarLocation(String CARID) {
		// A new command and request are built for every query; the call blocks this background
		// thread until it returns.
		SearchCarLocationCommand command = new SearchCarLocationCommand(act);
		SearchCarLocationRequest req = new SearchCarLocationRequest(CARID);
		SearchCarLocationResult mData = command.doSearchCarLocation(req);

		// A null result is reported as a timeout, and RET "0" counts as success. On success DATA
		// is stored even if null, and setSearchCarLocation then reports the failure; any other RET
		// shows the server's MSG.
		if (mData == null) {
			showTip("连接超时");
		} else if (mData.getRET().equals("0")) {
			info = mData.getDATA();
			setSearchCarLocation();
		} else {
			showTip(mData.getMSG());
		}
		// Runs after every outcome, pairing with the window.show calls before each query.
		window.dismissUiThread();
	}

	/**
	 * map标注车辆位置
	 */
	@UiThread
	void setSearchCarLocation() {
		if (info == null) {
			showTip("定位失败");
			return;
		}

		if (isFollow) {
			LatLng newLatlng = new LatLng(Double.valueOf(info.getLAT()),
					Double.valueOf(info.getLNG()));
			int cnt = list.size();
			// Turning on follow mode seeds list with the current fix, if there is one. A position
			// equal to the last point adds nothing, so a parked car does not grow the track.
			if (cnt == 0 || !list.get(cnt - 1).equals(newLatlng)) {
				list.add(newLatlng);
				++cnt;
			}

			// A line needs two points. For example, a seeded point followed by one distinct new
			// fix gives cnt 2, and the first segment is drawn.
			if (cnt >= 2) {
				drawPolyline(list);
			}
		}

		// drawPolyline has already run, so a full map clear inside it cannot remove the marker
		// added below.
		if (carMarker != null) {
			carMarker.remove();
			carMarker.destroy();
		}

		LatLng geo = new LatLng(Double.valueOf(info.getLAT()),
				Double.valueOf(info.getLNG()));
		// Used only outside follow mode: zoom 14, north up, no tilt.
		CameraPosition position = new CameraPosition.Builder().target(geo)
				.zoom(14).bearing(0).tilt(0).build();

		ImageView img;
		if (isFollow) {
			// Both x and y are checked against the same bound taken from the app width. With a
			// width of 720, space is 710, so a point at (800, 300) moves the camera and (300, 300)
			// leaves it alone.
			Point point = projection.toScreenLocation(geo);

			// 车辆位置不在窗口内，则移动地图位置
			int space = app.getWidth() - 10;
			// The camera recentres at the current zoom, so a zoom the user picked while following
			// is kept.
			float mZoom = aMap.getCameraPosition().zoom;
			if (point.x <= 0 || point.x >= space || point.y <= 0
					|| point.y >= space) {
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(geo, mZoom));
			}

			float direction = Float.parseFloat(info.getDIRECTION());
			img = getDirectionIconView(direction);

			setInfoDetail();
		} else {
			aMap.animateCamera(CameraUpdateFactory.newCameraPosition(position),
					null);
			// The status decides between the normal and the gray icon.
			img = getPositionIconView(info.getSTATUS());
		}

		try {
			// The title lines are joined with "\r\n" and shown by the info window adapter; the
			// marker is centred on the position.
			carMarker = aMap.addMarker(new MarkerOptions()
					.position(geo)
					.anchor(0.5f, 0.5f)
					.title("车牌号码："
							+ LOC_CAR.getCARNO() + "\r\n定位时间："
							+ info.getREPORTTIME() + "\r\n位置："
							+ info.getADDRESS() + "\r\n速度：" + info.getSPEED()
							+ "km/h").icon(BitmapDescriptorFactory.fromView(img)));
			// The bubble is shown only outside follow mode, where onMarkerClick also leaves marker
			// clicks to the map.
			if (!isFollow) {
				// 显示信息气泡
				carMarker.showInfoWindow();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 设置详情内容
	 */
	private void setInfoDetail() {
		// Needs info and LOC_CAR to be non-null; shows plate, speed and address in the follow-mode
		// detail bar.
		location_info_detail.setText("车牌号码：" + LOC_CAR.getCARNO() + "    速度"
				+ info.getSPEED() + "km/h\r\n位置："
				+ info.getADDRESS());
	}

	/**
	 * 通过方向获取ImageView
	 */
	private ImageView getDirectionIconView(float direction) {
		Resources res = act.getResources();
		ImageView img = new ImageView(act);
		img.setImageResource(R.drawable.position_zz); // 定位图标
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Square icon: position_zz_h is used for both width and height.
		img.setLayoutParams(new ViewGroup.LayoutParams(res
				.getDimensionPixelSize(R.dimen.position_zz_h), res
				.getDimensionPixelSize(R.dimen.position_zz_h)));
		// View rotation is in degrees clockwise, so the arrow turns by the reported direction.
		img.setRotation(direction);

		return img;
	}

	/**
	 * 获取定位图标
	 */
	private ImageView getPositionIconView(String status) {
		Resources res = act.getResources();
		ImageView img;
		// "0".equals handles a null status: only "0" gets the normal icon, and every other value,
		// null included, gets the gray one.
		if ("0".equals(status)) {
			img = new ImageView(act);
			img.setBackgroundResource(R.drawable.position);
			img.setLayoutParams(new ViewGroup.LayoutParams(res
					.getDimensionPixelSize(R.dimen.position_w), res
					.getDimensionPixelSize(R.dimen.position_h)));
		} else {
			img = new ImageView(act);
			img.setBackgroundResource(R.drawable.position_gray);
			img.setLayoutParams(new ViewGroup.LayoutParams(res
					.getDimensionPixelSize(R.dimen.position_w), res
					.getDimensionPixelSize(R.dimen.position_h)));
		}
		return img;
	}

	/**
	 * Builds one segment from two points with the shared track style.
	 */
	private PolylineOptions getOptions(LatLng oldL, LatLng newL) {
		List<LatLng> list = new ArrayList<LatLng>();
		list.add(oldL);
		list.add(newL);
		return getOptions(list);
	}

	private PolylineOptions getOptions(List<LatLng> list) {
		PolylineOptions op = new PolylineOptions();
		// Width 10 pixels, solid green.
		op.width(10).color(Color.rgb(125, 186, 21)).addAll(list);
		return op;
	}

	/**
	 * 画线
	 */
	private void drawPolyline(List<LatLng> list) {
		PolylineOptions options;
		int size = list.size();
		// Every fifth point the map is cleared and the whole track redrawn as one line; otherwise
		// only the newest segment is added. For example, size 5 redraws all five points, and size
		// 6 adds just the segment from point 5 to point 6.
		if (size % 5 == 0) {
			options = getOptions(list);
			aMap.clear();
		} else {
			options = getOptions(list.get(size - 1), list.get(size - 2));
		}
		aMap.addPolyline(options);
	}

	/**
	 * 提示信息
	 */
	@UiThread
	void showTip(String msg) {
		Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning true consumes the click, so the map's default marker handling does not run
		// while following.
		if (isFollow) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// A tap on an open bubble closes it.
		if (marker != null && marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// A tap on empty map closes the car's bubble.
		if (carMarker != null) {
			carMarker.hideInfoWindow();
		}
	}
}
