/*
 * Bundles CARID, TYPE and USERID as strings for one request. The empty constructor leaves all
 * three null for the setters to fill, while the three-argument one sets them at once in CARID,
 * TYPE, USERID order.
 */
package com.belderex.wherecarcommon.entity;

public class CarMonitorSetRequest extends ModelBase {
	private String CARID;
	private String TYPE;
	private String USERID;

	public CarMonitorSetRequest() {
	}

	public CarMonitorSetRequest(String cARID, String tYPE, String uSERID) {
		super();
		CARID = cARID;
		TYPE = tYPE;
		USERID = uSERID;
	}

	public String getCARID() {
		return CARID;
	}

	public void setCARID(String cARID) {
		CARID = cARID;
	}

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}

	public String getUSERID() {
		return USERID;
	}

	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}
}
