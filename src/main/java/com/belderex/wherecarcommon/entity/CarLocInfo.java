/*
 * Carries one car record as eight strings with plain getters and setters. Nothing here converts or
 * checks a value, so any reader must parse the text itself and handle null.
 */
package com.belderex.wherecarcommon.entity;

public class CarLocInfo extends ModelBase {
	private String CARID;
	/**
	 * LAT and LNG are held as text; Double.parseDouble throws on null or empty text, so check them
	 * before building a map point.
	 */
	private String LAT;
	private String LNG;
	private String DIRECTION;
	private String STATUS;
	private String SPEED;
	private String ADDRESS;
	private String REPORTTIME;

	public String getCARID() {
		return CARID;
	}

	public void setCARID(String cARID) {
		CARID = cARID;
	}

	public String getLAT() {
		return LAT;
	}

	public void setLAT(String lAT) {
		LAT = lAT;
	}

	public String getLNG() {
		return LNG;
	}

	public void setLNG(String lNG) {
		LNG = lNG;
	}

	public String getDIRECTION() {
		return DIRECTION;
	}

	public void setDIRECTION(String dIRECTION) {
		DIRECTION = dIRECTION;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	public String getSPEED() {
		return SPEED;
	}

	public void setSPEED(String sPEED) {
		SPEED = sPEED;
	}

	public String getADDRESS() {
		return ADDRESS;
	}

	public void setADDRESS(String aDDRESS) {
		ADDRESS = aDDRESS;
	}

	public String getREPORTTIME() {
		return REPORTTIME;
	}

	public void setREPORTTIME(String rEPORTTIME) {
		REPORTTIME = rEPORTTIME;
	}
}
