/*
 * Holds only RET and MSG strings, with no DATA payload, both stored as set.
 */
package com.belderex.wherecarcommon.entity;

public class UpdatePwdResult extends ModelBase {
	private String RET;
	private String MSG;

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

	

}
