/*
 * Holds one alarm entry of SearchRealTimeAlarmListResult as String fields.
 */
package com.belderex.wherecarcommon.entity;

public class RealAlarmList extends ModelBase {
	/**
	 * The fields are public, so callers can read or write them without the accessors, and Gson
	 * serializes them in toString the same way it serializes private ones.
	 */
	public String ALARMTID;
	public String ALARMTIME;
	public String USERID;
	public String ALARMTYPE;
	public String ALARMMSG;

	public String getALARMTID() {
		return ALARMTID;
	}

	public void setALARMTID(String aLARMTID) {
		ALARMTID = aLARMTID;
	}

	public String getALARMTIME() {
		return ALARMTIME;
	}

	public void setALARMTIME(String aLARMTIME) {
		ALARMTIME = aLARMTIME;
	}

	public String getUSERID() {
		return USERID;
	}

	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}

	public String getALARMTYPE() {
		return ALARMTYPE;
	}

	public void setALARMTYPE(String aLARMTYPE) {
		ALARMTYPE = aLARMTYPE;
	}

	public String getALARMMSG() {
		return ALARMMSG;
	}

	public void setALARMMSG(String aLARMMSG) {
		ALARMMSG = aLARMMSG;
	}
}
