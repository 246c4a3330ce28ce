/*
 * Holds login credentials together with BDTOKENID and BDCHANNELID, and sets MOBILEOS and USERTYPE
 * to "0" unless a setter changes them.
 */
package com.belderex.wherecarcommon.entity;

public class LoginRequest extends ModelBase {
	private String USERNAME;
	private String PASSWORD;
	private String BDTOKENID;
	private String BDCHANNELID;
	private String MOBILEOS;
	private String USERTYPE;
	public LoginRequest(){
		// Delegating with four nulls keeps the defaults in one constructor, so a no-argument
		// instance still carries "0" for MOBILEOS and USERTYPE, while the other four fields stay
		// null and drop out of the Gson output of toString.
		this(null,null,null,null);
	}
	public LoginRequest(String uSERNAME, String pASSWORD, String bDTOKENID,
			String bDCHANNELID) {
		super();
		USERNAME = uSERNAME;
		PASSWORD = pASSWORD;
		BDTOKENID = bDTOKENID;
		BDCHANNELID = bDCHANNELID;
		MOBILEOS = "0";
		USERTYPE = "0";
	}
	public String getUSERNAME() {
		return USERNAME;
	}
	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
	}
	public String getPASSWORD() {
		return PASSWORD;
	}
	public void setPASSWORD(String pASSWORD) {
		PASSWORD = pASSWORD;
	}
	public String getBDTOKENID() {
		return BDTOKENID;
	}
	public void setBDTOKENID(String bDTOKENID) {
		BDTOKENID = bDTOKENID;
	}
	public String getBDCHANNELID() {
		return BDCHANNELID;
	}
	public void setBDCHANNELID(String bDCHANNELID) {
		BDCHANNELID = bDCHANNELID;
	}
	public String getMOBILEOS() {
		return MOBILEOS;
	}
	public void setMOBILEOS(String mOBILEOS) {
		MOBILEOS = mOBILEOS;
	}
	public String getUSERTYPE() {
		return USERTYPE;
	}
	public void setUSERTYPE(String uSERTYPE) {
		USERTYPE = uSERTYPE;
	}

}
