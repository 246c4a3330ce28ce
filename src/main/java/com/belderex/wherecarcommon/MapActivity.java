/*
 * Forwards the activity's resume, pause, state saving and destroy to aMapView, each after the
 * matching super call, and gives subclasses one-step camera zooms on aMap. Both fields start null:
 * aMapView must be set before onResume runs, and aMap before any zoom is asked for.
 */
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

	/**
	 * moveCamera jumps one zoom level at once, with no animation.
	 */
	protected void zoomIn() {
		aMap.moveCamera(CameraUpdateFactory.zoomIn());
	}

	protected void zoomOut() {
		aMap.moveCamera(CameraUpdateFactory.zoomOut());
	}

	@Override
	protected void onResume() {
		super.onResume();
		aMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		aMapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		aMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		aMapView.onDestroy();
	}
}
