/*
 * Holds one entry of the list carried by SearchCarTruckResult, keyed by CARID, and stores every
 * value as a String, including the ones that look numeric.
 */
package com.belderex.wherecarcommon.entity;

public class CarTruck extends ModelBase {
	private String CARID;
	/**
	 * LNG, LAT, SPEED and the other readings stay Strings, so any arithmetic on them needs parsing
	 * by the caller, and a non-numeric value passes through here unchecked.
	 */
	private String LNG;
	private String LAT;
	private String SPEED;
	private String DIRECTION;
	private String HIGHT;
	private String REPORTTIME;
	private String ADDRESS;

	public String getCARID() {
		return CARID;
	}

	public void setCARID(String cARID) {
		CARID = cARID;
	}

	public String getLNG() {
		return LNG;
	}

	public void setLNG(String lNG) {
		LNG = lNG;
	}

	public String getLAT() {
		return LAT;
	}

	public void setLAT(String lAT) {
		LAT = lAT;
	}

	public String getSPEED() {
		return SPEED;
	}

	public void setSPEED(String sPEED) {
		SPEED = sPEED;
	}

	public String getDIRECTION() {
		return DIRECTION;
	}

	public void setDIRECTION(String dIRECTION) {
		DIRECTION = dIRECTION;
	}

	public String getHIGHT() {
		return HIGHT;
	}

	public void setHIGHT(String hIGHT) {
		HIGHT = hIGHT;
	}

	public String getREPORTTIME() {
		return REPORTTIME;
	}

	public void setREPORTTIME(String rEPORTTIME) {
		REPORTTIME = rEPORTTIME;
	}

	public String getADDRESS() {
		return ADDRESS;
	}

	public void setADDRESS(String aDDRESS) {
		ADDRESS = aDDRESS;
	}
}
