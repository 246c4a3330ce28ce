/*
 * Wraps a reply as RET and MSG strings plus a DATA list of CarTruck records; setDATA keeps the
 * caller's list reference rather than a copy.
 */
package com.belderex.wherecarcommon.entity;

import java.util.List;

public class SearchCarTruckResult extends ModelBase {
	private String RET;
	private String MSG;
	private List<CarTruck> DATA;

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

	public List<CarTruck> getDATA() {
		return DATA;
	}

	public void setDATA(List<CarTruck> dATA) {
		DATA = dATA;
	}

}
