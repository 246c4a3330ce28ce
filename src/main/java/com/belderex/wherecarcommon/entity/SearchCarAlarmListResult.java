/*
 * Wraps an alarm search reply as RET and MSG strings plus a DATA list of AlarmList entries; the
 * setter keeps the given list reference.
 */
package com.belderex.wherecarcommon.entity;

import java.util.List;

public class SearchCarAlarmListResult extends ModelBase {
	private String RET;
	private String MSG;
	private List<AlarmList> DATA;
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
	public List<AlarmList> getDATA() {
		return DATA;
	}
	public void setDATA(List<AlarmList> dATA) {
		DATA = dATA;
	}
}
