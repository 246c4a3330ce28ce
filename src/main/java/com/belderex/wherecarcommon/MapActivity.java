package com.belderex.wherecarcommon;

import android.os.Bundle;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;

/**
 * A screen with a 2D map. The subclass sets aMapView and calls its onCreate; the rest of the
 * map view's lifecycle follows the activity's.
 */
public class MapActivity extends BaseActivity {

	protected AMap aMap;
	protected MapView aMapView;

	protected void zoomIn() {
		if (aMap != null) {
			aMap.moveCamera(CameraUpdateFactory.zoomIn());
		}
	}

	protected void zoomOut() {
		if (aMap != null) {
			aMap.moveCamera(CameraUpdateFactory.zoomOut());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (aMapView != null) {
			aMapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (aMapView != null) {
			aMapView.onPause();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (aMapView != null) {
			aMapView.onSaveInstanceState(outState);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (aMapView != null) {
			aMapView.onDestroy();
		}
	}
}
