/*
 * Carries a user ID and an alarm ID in public fields; its only constructor takes both, so code
 * cannot create an empty instance with new and the argument list.
 */
package com.belderex.wherecarcommon.entity;

public class SearchRealTimeAlarmListRequest extends ModelBase {
	public String USERID;
	public String ALARMID;

	public SearchRealTimeAlarmListRequest(String uSERID, String aLARMID) {
		super();
		USERID = uSERID;
		ALARMID = aLARMID;
	}

	public String getUSERID() {
		return USERID;
	}

	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}

	public String getALARMID() {
		return ALARMID;
	}

	public void setALARMID(String aLARMID) {
		ALARMID = aLARMID;
	}
}
