/*
 * Carries an alarm query for one car, with a time range and a row window, all as Strings.
 */
package com.belderex.wherecarcommon.entity;

public class SearchCarAlarmListRequest extends ModelBase {
	private String CARID;
	private String ALARMTYPE;
	private String BEGINTIME;
	private String ENDTIME;
	private String STARTROW;
	private String ENDROW;

	public SearchCarAlarmListRequest() {
	}

	public SearchCarAlarmListRequest(String cARID, String aLARMTYPE,
			String bEGINTIME, String eNDTIME) {
		super();
		CARID = cARID;
		ALARMTYPE = aLARMTYPE;
		BEGINTIME = bEGINTIME;
		ENDTIME = eNDTIME;
		// This constructor sets the row fields to empty strings rather than leaving them null, so
		// they appear in toString output as empty values; the no-argument constructor leaves all
		// six fields null, and Gson omits them.
		STARTROW = "";
		ENDROW = "";
	}

	public String getCARID() {
		return CARID;
	}

	public void setCARID(String cARID) {
		CARID = cARID;
	}

	public String getALARMTYPE() {
		return ALARMTYPE;
	}

	public void setALARMTYPE(String aLARMTYPE) {
		ALARMTYPE = aLARMTYPE;
	}

	public String getBEGINTIME() {
		return BEGINTIME;
	}

	public void setBEGINTIME(String bEGINTIME) {
		BEGINTIME = bEGINTIME;
	}

	public String getENDTIME() {
		return ENDTIME;
	}

	public void setENDTIME(String eNDTIME) {
		ENDTIME = eNDTIME;
	}

	public String getSTARTROW() {
		return STARTROW;
	}

	public void setSTARTROW(String sTARTROW) {
		STARTROW = sTARTROW;
	}

	public String getENDROW() {
		return ENDROW;
	}

	public void setENDROW(String eNDROW) {
		ENDROW = eNDROW;
	}
}
