/*
 * Carries a user ID with one ALARMTYPE and its RECEIVESTATUS, the same pair LoginResultAlarmType
 * holds, all as Strings.
 */
package com.belderex.wherecarcommon.entity;

public class UserAlarmTypeReceiveSetRequest extends ModelBase {
	private String USERID;
	private String ALARMTYPE;
	private String RECEIVESTATUS;

	public UserAlarmTypeReceiveSetRequest() {
	}

	/**
	 * Values are stored without checks, so a null argument stays null and Gson leaves that key out
	 * of toString output; the no-argument constructor leaves all three fields null.
	 */
	public UserAlarmTypeReceiveSetRequest(String uSERID, String aLARMTYPE,
			String rECEIVESTATUS) {
		super();
		USERID = uSERID;
		ALARMTYPE = aLARMTYPE;
		RECEIVESTATUS = rECEIVESTATUS;
	}

	public String getUSERID() {
		return USERID;
	}

	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}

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
