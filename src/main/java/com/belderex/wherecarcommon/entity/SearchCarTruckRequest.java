/*
 * Carries a query keyed by CARID, with SPEED, a time range and a row window, every value a String.
 */
package com.belderex.wherecarcommon.entity;

public class SearchCarTruckRequest extends ModelBase {
	private String CARID;
	private String SPEED;
	private String BEGINTIME;
	private String ENDTIME;
	private String STARTROW;
	private String ENDROW;

	public SearchCarTruckRequest() {
	}

	/**
	 * Unlike SearchCarAlarmListRequest, this constructor takes STARTROW and ENDROW from the caller
	 * and sets no defaults, so any argument passed as null stays null and drops out of toString
	 * output.
	 */
	public SearchCarTruckRequest(String cARID, String sPEED,
			String bEGINTIME, String eNDTIME, String sTARTROW, String eNDROW) {
		super();
		CARID = cARID;
		SPEED = sPEED;
		BEGINTIME = bEGINTIME;
		ENDTIME = eNDTIME;
		STARTROW = sTARTROW;
		ENDROW = eNDROW;
	}

	public String getCARID() {
		return CARID;
	}

	public void setCARID(String cARID) {
		CARID = cARID;
	}

	public String getSPEED() {
		return SPEED;
	}

	public void setSPEED(String sPEED) {
		SPEED = sPEED;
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
