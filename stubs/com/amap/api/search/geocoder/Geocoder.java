// Stand-in for AMap search's reverse-geocoding Geocoder (offline: the address is made from the coordinates).
package com.amap.api.search.geocoder;

import android.content.Context;
import android.location.Address;

import com.amap.api.search.core.AMapException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Geocoder {

	public Geocoder(Context context) {
	}

	/**
	 * One address: line 0 the region, line 1 the 0.01 degree grid cell holding the point, line 2
	 * the coordinates.
	 */
	public List<Address> getFromLocation(double lat, double lng, int max) throws AMapException {
		if (Double.isNaN(lat) || Double.isNaN(lng) || Math.abs(lat) > 90 || Math.abs(lng) > 180)
			throw new AMapException("坐标超出范围: " + lat + "," + lng);
		boolean china = lat >= 3.8 && lat <= 53.6 && lng >= 73.5 && lng <= 135.1;
		Address address = new Address(Locale.CHINA);
		address.setLatitude(lat);
		address.setLongitude(lng);
		address.setAddressLine(0, china ? "中国" : "中国境外");
		address.setAddressLine(1, String.format(Locale.US, "%s%.2f°%s%.2f°一带",
				lat < 0 ? "南纬" : "北纬", Math.floor(Math.abs(lat) * 100 + 1e-9) / 100,
				lng < 0 ? "西经" : "东经", Math.floor(Math.abs(lng) * 100 + 1e-9) / 100));
		address.setAddressLine(2, String.format(Locale.US, "(%.6f,%.6f)", lat, lng));
		// The max argument is ignored and exactly one address is always returned. AMap's Geocoder
		// instead asks its service for up to max results.
		List<Address> list = new ArrayList<Address>();
		list.add(address);
		return list;
	}
}
