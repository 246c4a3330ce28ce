/*
 * Pairs an ALARMTYPE with a RECEIVESTATUS, both Strings stored as set, the same two fields that
 * UserAlarmTypeReceiveSetRequest carries alongside a user ID.
 */
package com.belderex.wherecarcommon.entity;

public class LoginResultAlarmType extends ModelBase {
	private String ALARMTYPE;
	private String RECEIVESTATUS;

	public String getALARMTYPE() {
		return ALARMTYPE;
	}

	public void setALARMTYPE(String aLARMTYPE) {
		ALARMTYPE = aLARMTYPE;
	}

	public String getRECEIVESTATUS() {
		return RECEIVESTATUS;
	}

	public void setRECEIVESTATUS(String rECEIVESTATUS) {
		RECEIVESTATUS = rECEIVESTATUS;
	}

}
