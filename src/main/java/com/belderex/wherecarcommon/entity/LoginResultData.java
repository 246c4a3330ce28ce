/*
 * Holds USERID and the PARAMSET list of LoginResultAlarmType; the getter hands back the stored
 * list itself, which is null until it is set.
 */
package com.belderex.wherecarcommon.entity;

import java.util.List;

public class LoginResultData extends ModelBase {
	private String USERID;
	private List<LoginResultAlarmType> PARAMSET;

	public String getUSERID() {
		return USERID;
	}

	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}

	public List<LoginResultAlarmType> getPARAMSET() {
		return PARAMSET;
	}

	public void setPARAMSET(List<LoginResultAlarmType> pARAMSET) {
		PARAMSET = pARAMSET;
	}
}
