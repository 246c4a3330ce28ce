/*
 * Wraps a login reply as RET and MSG strings plus a LoginResultData payload in DATA; every value
 * is stored as given, with no checks.
 */
package com.belderex.wherecarcommon.entity;

public class LoginResult extends ModelBase {
	private String RET;
	private String MSG;
	private LoginResultData DATA;
	
	public String getRET() {
		return RET;
	}
	public void setRET(String rET) {
		RET = rET;
	}
	public String getMSG() {
		return MSG;
	}
	public void setMSG(String mSG) {
		MSG = mSG;
	}
	public LoginResultData getDATA() {
		return DATA;
	}
	public void setDATA(LoginResultData dATA) {
		DATA = dATA;
	}
}
