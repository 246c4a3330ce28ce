/*
 * Holds one alarm as five strings with plain getters and setters, each null until set.
 * MsgRealTimeExpListAdapter fills only BEGINTIME, ALARMTYPE and ALARMMSG, copying a real-time
 * alarm's ALARMTIME into BEGINTIME and leaving the other two null.
 */
package com.belderex.wherecarcommon.entity;

public class AlarmList extends ModelBase {
	private String ALARMID;
	private String CARID;
	private String BEGINTIME;
	private String ALARMTYPE;
	private String ALARMMSG;

	public String getALARMID() {
		return ALARMID;
	}

	public void setALARMID(String aLARMID) {
		ALARMID = aLARMID;
	}

	public String getCARID() {
		return CARID;
	}

	public void setCARID(String cARID) {
		CARID = cARID;
	}

	public String getBEGINTIME() {
		return BEGINTIME;
	}

	public void setBEGINTIME(String bEGINTIME) {
		BEGINTIME = bEGINTIME;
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
