/*
 * Wraps a reply as RET and MSG strings plus a CarListResultData payload in DATA, which holds the
 * department and car lists; each value is stored as given.
 */
package com.belderex.wherecarcommon.entity;

public class CarListResult extends ModelBase
{
	private String RET;
	private String MSG;
	private CarListResultData DATA;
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
	public CarListResultData getDATA() {
		return DATA;
	}
	public void setDATA(CarListResultData dATA) {
		DATA = dATA;
	}
}
