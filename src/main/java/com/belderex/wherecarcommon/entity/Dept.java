/*
 * Holds one department record plus its child departments and cars, each kept in a list that
 * addChild or addCar creates on first use, so getDepts and getCars return null until then.
 */
package com.belderex.wherecarcommon.entity;

import java.util.ArrayList;
import java.util.List;

public class Dept extends ModelBase {
	private String DEPTID;
	private String DEPTNAME;
	private String DEPTTYPE;
	private String FATHERID;
	private String ISLEAF;
	private List<Dept> depts;
	private List<Car> cars;

	public String getDEPTID() {
		return DEPTID;
	}

	public void setDEPTID(String dEPTID) {
		DEPTID = dEPTID;
	}

	public String getDEPTNAME() {
		return DEPTNAME;
	}

	public void setDEPTNAME(String dEPTNAME) {
		DEPTNAME = dEPTNAME;
	}

	public String getFATHERID() {
		return FATHERID;
	}

	public void setFATHERID(String fATHERID) {
		FATHERID = fATHERID;
	}

	public String getDEPTTYPE() {
		return DEPTTYPE;
	}

	public void setDEPTTYPE(String dEPTTYPE) {
		DEPTTYPE = dEPTTYPE;
	}

	public String getISLEAF() {
		return ISLEAF;
	}

	public void setISLEAF(String iSLEAF) {
		ISLEAF = iSLEAF;
	}

	public void addChild(Dept dept) {
		if (depts == null) {
			depts = new ArrayList<Dept>();
		}
		depts.add(dept);
	}
	public Dept getChild(int position) {
		// With no list yet, the size counts as 0, so any non-negative position gives null; for
		// example, after two addChild calls position 1 returns the second child and position 2
		// returns null.
		return position < (depts == null ? 0 : depts.size()) ? depts.get(position) : null;
	}
	public void addCar(Car car) {
		if (cars == null) {
			cars = new ArrayList<Car>();
		}
		cars.add(car);
	}
	public Car getCar(int position) {
		return position < (cars == null ? 0 : cars.size()) ? cars.get(position) : null;
	}
	public List<Dept> getDepts() {
		return depts;
	}
	public List<Car> getCars() {
		return cars;
	}
}
