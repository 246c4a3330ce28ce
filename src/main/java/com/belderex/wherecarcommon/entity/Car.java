/*
 * Holds one car record as plain String fields, with a getter and setter for each and no logic of
 * its own. Instances appear in the CAR list of CarListResultData and in the cars list of Dept, and
 * the toString inherited from ModelBase prints one as JSON.
 */
package com.belderex.wherecarcommon.entity;

import java.io.Serializable;

public class Car extends ModelBase implements Serializable {
	/**
	 * Field names, in upper case as written, become the JSON keys in toString output, so renaming
	 * a field changes that output even if the getter name stays the same.
	 */
	private String CARID;
	private String CARNO;
	private String DEPTID;
	private String ISONLINE;
	private String CARTYPE;
	private String ISLEAF;
	private String VIDEO;
	private String VIDEOTYPE;
	private String UIMNO;
	private String MDTNO;
	private String ISPRIVATE;
	public String getCARID() {
		return CARID;
	}
	public void setCARID(String cARID) {
		CARID = cARID;
	}
	public String getCARNO() {
		return CARNO;
	}
	public void setCARNO(String cARNO) {
		CARNO = cARNO;
	}
	public String getDEPTID() {
		return DEPTID;
	}
	public void setDEPTID(String dEPTID) {
		DEPTID = dEPTID;
	}
	public String getISONLINE() {
		return ISONLINE;
	}
	public void setISONLINE(String iSONLINE) {
		ISONLINE = iSONLINE;
	}
	public String getCARTYPE() {
		return CARTYPE;
	}
	public void setCARTYPE(String cARTYPE) {
		CARTYPE = cARTYPE;
	}
	public String getISLEAF() {
		return ISLEAF;
	}
	public void setISLEAF(String iSLEAF) {
		ISLEAF = iSLEAF;
	}
	public String getVIDEO() {
		return VIDEO;
	}
	public void setVIDEO(String vIDEO) {
		VIDEO = vIDEO;
	}
	public String getVIDEOTYPE() {
		return VIDEOTYPE;
	}
	public void setVIDEOTYPE(String vIDEOTYPE) {
		VIDEOTYPE = vIDEOTYPE;
	}
	public String getUIMNO() {
		return UIMNO;
	}
	public void setUIMNO(String uIMNO) {
		UIMNO = uIMNO;
	}
	public String getMDTNO() {
		return MDTNO;
	}
	public void setMDTNO(String mDTNO) {
		MDTNO = mDTNO;
	}
	public String getISPRIVATE() {
		return ISPRIVATE;
	}
	public void setISPRIVATE(String iSPRIVATE) {
		ISPRIVATE = iSPRIVATE;
	}
}
