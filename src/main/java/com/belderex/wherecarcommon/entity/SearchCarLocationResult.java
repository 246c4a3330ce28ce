/*
 * Wraps a location reply as RET and MSG strings with one CarLocInfo object in DATA, each stored
 * exactly as set.
 */
package com.belderex.wherecarcommon.entity;

public class SearchCarLocationResult extends ModelBase {
	private String RET;
	private String MSG;
	private CarLocInfo DATA;
	public CarLocInfo getDATA() {
		return DATA;
	}

	public void setDATA(CarLocInfo dATA) {
		DATA = dATA;
	}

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

}
