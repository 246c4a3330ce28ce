/*
 * Pairs a car ID with a RESULT string, both stored exactly as set; it is the DATA payload of
 * CarMonitorSetResult.
 */
package com.belderex.wherecarcommon.entity;

import java.io.Serializable;

public class CarSetInfo extends ModelBase implements Serializable {
	private String CARID;
	private String RESULT;

	public String getCARID() {
		return CARID;
	}

	public void setCARID(String cARID) {
		CARID = cARID;
	}

	public String getRESULT() {
		return RESULT;
	}

	public void setRESULT(String rESULT) {
		RESULT = rESULT;
	}

}
