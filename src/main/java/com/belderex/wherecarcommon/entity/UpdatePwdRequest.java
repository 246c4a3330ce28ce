/*
 * Bundles USERID, OLDPWD and NEWPWD as strings for one request. The empty constructor leaves them
 * null, and the three-argument one takes them in USERID, OLDPWD, NEWPWD order; all three are
 * strings, so swapping the last two arguments still compiles.
 */
package com.belderex.wherecarcommon.entity;

public class UpdatePwdRequest extends ModelBase {
	private String USERID;
	private String OLDPWD;
	private String NEWPWD;

	public UpdatePwdRequest() {
	}

	public UpdatePwdRequest(String uSERID, String oLDPWD, String nEWPWD) {
		super();
		USERID = uSERID;
		OLDPWD = oLDPWD;
		NEWPWD = nEWPWD;
	}

	public String getUSERID() {
		return USERID;
	}

	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}

	public String getOLDPWD() {
		return OLDPWD;
	}

	public void setOLDPWD(String oLDPWD) {
		OLDPWD = oLDPWD;
	}

	public String getNEWPWD() {
		return NEWPWD;
	}

	public void setNEWPWD(String nEWPWD) {
		NEWPWD = nEWPWD;
	}
}
