/*
 * Shows the chosen car's latest position on an AMap 3D map. Views are found by id in InitView, and
 * the fragment's resume, pause and destroy are forwarded to the MapView. locateClicked clears the
 * map and calls searchCarLocation, which queries on a background thread, stores the fix in info
 * and, when isFollow is set, extends the track in list. It then posts setSearchCarLocation to the
 * UI thread, which replaces the car marker and either recentres the camera or moves it only when
 * the car leaves the screen.
 */
package com.belderex.wherecarcommon.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.belderex.wherecarcommon.App;
import com.belderex.wherecarcommon.CarListActiviy;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

/**
 * AndroidAnnotations generates a subclass that runs searchCarLocation in the background and posts
 * setSearchCarLocation and showTip to the UI thread; the views are looked up by hand in InitView.
 */
@EFragment
public class CarLocationFragment2 extends BaseFragment implements
        AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener,AMap.OnMapClickListener {

	protected AMap aMap;
	protected MapView aMapView;
	private SimplePopupWindow window;

	private Button title_setting;
	private TextView title_txt;
	private CheckBox follow_btn;

	private TextView location_info_detail;

	private ImageView title_back;

	/**
	 * Latest fix, written by the background query and read by setSearchCarLocation and
	 * onHiddenChanged on the UI thread.
	 */
	private CarLocInfo info;
	private Marker carMarker;
	/**
	 * Cached root view, so the map is created only on the first onCreateView.
	 */
	private View view;

	/**
	 * Public so a caller can choose the car beforehand; if it is still null in onActivityCreated,
	 * the App's current car is used.
	 */
	public Car LOC_CAR = null;

	private Projection projection;
	private App app;
	/**
	 * Read on the background thread in searchCarLocation; volatile makes a UI-thread write visible
	 * there.
	 */
	private volatile boolean isFollow;

	/**
	 * Track points in follow mode, created in onActivityCreated.
	 */
	private List<LatLng> list;

	private static final int CAR_LOC = 0x1001;

	/**
	 * Runs off the UI thread. The network query happens here, and the marker and tips are set on
	 * the UI thread.
	 */
	@Background
	void searchCarLocation(String CARID) {
		// A new command and request are built per query, and doSearchCarLocation blocks this
		// background thread.
		SearchCarLocationCommand command = new SearchCarLocationCommand(act);
		SearchCarLocationRequest req = new SearchCarLocationRequest(CARID);
		SearchCarLocationResult mData = command.doSearchCarLocation(req);

		if (mData == null) {
			showTip("连接超时");
		} else if (mData.getRET().equals("0")) {
			info = mData.getDATA();
			if(info == null){
				showTip("定位失败");
			}else {
				// The follow branch needs list to hold at least one point already, because
				// list.get(cnt - 1) reads the last entry. A new position equal to that entry is
				// not added.
				if (isFollow) {
					LatLng newLatlng = new LatLng(Double.valueOf(info.getLAT()),
							Double.valueOf(info.getLNG()));
					int cnt = list.size();
					if (!list.get(cnt - 1).equals(newLatlng)) {
						list.add(newLatlng);
						++cnt;
					}

					// Two points make a segment. For example, one stored point plus one distinct
					// new fix gives cnt 2 and draws it.
					if (cnt >= 2) {
						drawPolyline(list);
					}
				}
				// Posted to the UI thread after any polyline work, so a full clear in drawPolyline
				// cannot remove the marker added there.
				setSearchCarLocation();
				Log.v("CarLocationFragment2","searchCarLocation1");
			}
		} else {
			showTip(mData.getMSG());
		}
		Log.v("CarLocationFragment2","searchCarLocation2");
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already run InitView, so the title views are set by the time initTitle
        // uses them.
        initTitle();
		list = new ArrayList<LatLng>();

		// 初始化车辆信息
		if (LOC_CAR == null) {
			LOC_CAR = App.getApp().getCurCar();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (view == null) {
			// The container supplies layout params without attaching; the fragment manager adds
			// the view itself.
			view = inflater.inflate(R.layout.fragment_carlocation, container, false);
			aMapView = (MapView) view.findViewById(R.id.map);
			// The MapView gets the saved state before initAMap calls getMap.
			aMapView.onCreate(savedInstanceState);
			// Must follow the assignment to view, because the lookups search that view.
			InitView();
			initAMap();
		}
		return view;
	}

	private void InitView(){
		title_setting = (Button) view.findViewById(R.id.title_setting);
		title_txt = (TextView) view.findViewById(R.id.title_txt);
		location_info_detail = (TextView) view
				.findViewById(R.id.location_info_detail);
		title_back = (ImageView) view.findViewById(R.id.title_back);

		follow_btn = (CheckBox) view.findViewById(R.id.follow_btn);
	}

	void initTitle() {
		title_txt.setText("定位");
		title_setting.setText("车辆列表");
		title_back.setVisibility(View.INVISIBLE);
		location_info_detail.setVisibility(View.INVISIBLE);
	}

	/**
	 * Obtains the map and registers the click listeners; no info window adapter is set.
	 */
	private void initAMap() {
		if (aMap == null) {
			aMap = aMapView.getMap();
		}
		// With no adapter set, the marker title is shown in the map's default info window.
		aMap.setOnInfoWindowClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnMapClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this request code with CarListActiviy.RESULT replaces the car from the "car" extra
		// and locates it.
		if (requestCode == CAR_LOC && resultCode == CarListActiviy.RESULT) {
			LOC_CAR = (Car) data.getSerializableExtra("car");
			// 跳转至定位
			locateClicked();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Forwarded so the MapView follows the fragment's lifecycle.
		aMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		aMapView.onPause();
		Logger.i("test", "fragment pause");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the MapView with the fragment.
		aMapView.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {
			// Hiding unchecks follow_btn. Showing clears the map and redraws the cached info
			// without a new query.
			follow_btn.setChecked(false);
		} else {
			Logger.e("test", "fragment hidden" + hidden);
			aMap.clear();
			setSearchCarLocation();
		}
	}


	/**
	 * 定位
	 */
	private void locateClicked() {
		// A manual locate is refused while following.
		if (isFollow) {
			showTip("您正处于追踪状态中");
		} else {

			// Clears the old marker and track lines before the fresh query redraws them.
			aMap.clear();
			searchCarLocation(LOC_CAR.getCARID());
		}
	}

	/**
	 * map标注车辆位置
	 */
	@UiThread
	void setSearchCarLocation() {

		Log.v("CarLocationFragment2","searchCarLocation3");
		// A null info draws nothing here; searchCarLocation has already given the failure tip.
		if (info != null) {
			// Only one car marker exists at a time; the old one is removed before the new one is
			// added.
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
				// Both coordinates are checked against the same bound taken from the app width.
				// With a width of 720, space is 710, so a point at (800, 300) moves the camera at
				// the current zoom and (300, 300) does not.
				Point point = projection.toScreenLocation(geo);

				// 车辆位置不在窗口内，则移动地图位置
				int space = app.getWidth() - 10;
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
				// Status "0" gives the normal icon; anything else gives the gray one.
				img = getPositionIconView(info.getSTATUS());
			}

			// The title lines are joined with "\r\n" for the info window; the icon is centred on
			// the position.
			carMarker = aMap.addMarker(new MarkerOptions()
					.position(geo)
					.anchor(0.5f, 0.5f)
					.title("车牌号码："
							+ LOC_CAR.getCARNO() + "\r\n定位时间："
							+ info.getREPORTTIME() + "\r\n位置："
							+ info.getADDRESS() + "\r\n速度：" + info.getSPEED()
							+ "km/h").icon(BitmapDescriptorFactory.fromView(img)));
			// The bubble opens only outside follow mode.
			if (!isFollow) {
				// 显示信息气泡
				carMarker.showInfoWindow();
			}
			Log.v("CarLocationFragment2","searchCarLocation2");
		}

	}

	/**
	 * 提示信息
	 */
	@UiThread
	void showTip(String msg) {
		Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 设置详情内容
	 */
	private void setInfoDetail() {
		// Needs info and LOC_CAR to be non-null; fills the detail bar with plate, speed and
		// address.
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
		// Square icon sized by position_zz_h on both sides, then rotated clockwise by the reported
		// direction in degrees.
		img.setLayoutParams(new ViewGroup.LayoutParams(res
				.getDimensionPixelSize(R.dimen.position_zz_h), res
				.getDimensionPixelSize(R.dimen.position_zz_h)));
		img.setRotation(direction);

		return img;
	}

	/**
	 * 获取定位图标
	 */
	private ImageView getPositionIconView(String status) {
		Resources res = act.getResources();
		ImageView img;
		// "0".equals handles a null status: only "0" gets the normal icon, and every other value
		// gets the gray one.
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

	private PolylineOptions getOptions(LatLng oldL, LatLng newL) {
		List<LatLng> list = new ArrayList<LatLng>();
		list.add(oldL);
		list.add(newL);
		return getOptions(list);
	}

	private PolylineOptions getOptions(List<LatLng> list) {
		PolylineOptions op = new PolylineOptions();
		// Width 10 pixels, solid green; both overloads share this style.
		op.width(10).color(Color.rgb(125, 186, 21)).addAll(list);
		return op;
	}

	/**
	 * 画线
	 */
	private void drawPolyline(List<LatLng> list) {
		PolylineOptions options;
		int size = list.size();
		// At every multiple of five points the map is cleared and the full track redrawn;
		// otherwise only the newest segment is added. For example, size 10 redraws all ten points,
		// and size 11 adds the segment from point 10 to point 11.
		if (size % 5 == 0) {
			options = getOptions(list);
			aMap.clear();
		} else {
			options = getOptions(list.get(size - 1), list.get(size - 2));
		}
		aMap.addPolyline(options);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the click to the map's default marker handling.
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {

	}

	@Override
	public void onMapClick(LatLng latLng) {
		// A tap on empty map closes the car's bubble.
		if (carMarker != null) {
			carMarker.hideInfoWindow();
		}
	}
}
