/*
 * Wraps a reply as RET and MSG strings with a single CarSetInfo in DATA, which pairs a car ID with
 * a RESULT string.
 */
package com.belderex.wherecarcommon.entity;

public class CarMonitorSetResult extends ModelBase {
	private String RET;
	private String MSG;
	private CarSetInfo DATA;

	public String getRET() {
		return RET;
	}

	public void setRET(String rET) {
		RET = rET;
	}

	public String getMSG() {
		return MSG;
	}

	public void setMSG(String mSG) {
		MSG = mSG;
	}

	public CarSetInfo getDATA() {
		return DATA;
	}

	public void setDATA(CarSetInfo dATA) {
		DATA = dATA;
	}

	
}
