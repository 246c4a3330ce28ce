/*
 * Wraps a reply as RET and MSG strings plus a DATA list of RealAlarmList entries; the list
 * reference is stored as given, so null stays null.
 */
package com.belderex.wherecarcommon.entity;

import java.util.List;

public class SearchRealTimeAlarmListResult extends ModelBase {
	private String RET;
	private String MSG;
	private List<RealAlarmList> DATA;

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

	public List<RealAlarmList> getDATA() {
		return DATA;
	}

	public void setDATA(List<RealAlarmList> dATA) {
		DATA = dATA;
	}
}
