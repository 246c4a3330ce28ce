/*
 * Carries one user ID as a request object; the no-argument constructor leaves it null, and Gson
 * omits null fields from toString output.
 */
package com.belderex.wherecarcommon.entity;

public class CarListRequest extends ModelBase {
	private String USERID;

	public CarListRequest() {
	}

	public CarListRequest(String uSERID) {
		USERID = uSERID;
	}

	public String getUSERID() {
		return USERID;
	}

	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}
}
