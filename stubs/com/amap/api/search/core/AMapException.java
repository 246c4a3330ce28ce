// Stand-in for AMap search's AMapException.
package com.amap.api.search.core;

public class AMapException extends Exception {

	public AMapException(String message) {
		super(message);
	}
}
