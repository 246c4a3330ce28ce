/*
 * Carries a single car ID; the no-argument constructor leaves it null until setCARID is called.
 */
package com.belderex.wherecarcommon.entity;

public class SearchCarLocationRequest extends ModelBase {
	private String CARID;

	public SearchCarLocationRequest() {
	}

	public SearchCarLocationRequest(String cARID) {
		super();
		CARID = cARID;
	}

	public String getCARID() {
		return CARID;
	}

	public void setCARID(String cARID) {
		CARID = cARID;
	}
}
