/*
 * Holds a flat Dept list and a flat Car list, storing the given list references without copying
 * them or linking cars to departments.
 */
package com.belderex.wherecarcommon.entity;

import java.util.List;

public class CarListResultData extends ModelBase
{
	private List<Dept> DEPT;
	private List<Car> CAR;
	public List<Dept> getDEPT() {
		return DEPT;
	}
	public void setDEPT(List<Dept> dEPT) {
		DEPT = dEPT;
	}
	public List<Car> getCAR() {
		return CAR;
	}
	public void setCAR(List<Car> cAR) {
		CAR = cAR;
	}
}
