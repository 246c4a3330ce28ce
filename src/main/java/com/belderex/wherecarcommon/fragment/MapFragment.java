/*
 * Mirrors the map activity for fragments: after each super call it passes resume, pause, state
 * saving and destroy on to aMapView, while aMap serves one-step camera zooms. aMapView must be set
 * before onResume runs, and aMap before any zoom is asked for.
 */
package com.belderex.wherecarcommon.fragment;

import android.os.Bundle;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;

/**
 * A fragment with a 2D map. The subclass sets aMapView and calls its onCreate; the rest of the
 * map view's lifecycle follows the fragment's.
 */
public class MapFragment extends BaseFragment implements AMap.OnMapClickListener {

	protected AMap aMap;
	protected MapView aMapView;

	protected void zoomIn() {
		aMap.moveCamera(CameraUpdateFactory.zoomIn());
	}

	protected void zoomOut() {
		aMap.moveCamera(CameraUpdateFactory.zoomOut());
	}

	@Override
	public void onResume() {
		super.onResume();
		aMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		aMapView.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		aMapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		aMapView.onDestroy();
	}

	/**
	 * Empty, so map taps do nothing unless a subclass overrides this and registers itself with
	 * aMap.
	 */
	@Override
	public void onMapClick(LatLng latLng) {
	}
}
