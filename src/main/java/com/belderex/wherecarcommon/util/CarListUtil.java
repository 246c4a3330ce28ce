/*
 * Turns a flat car-list reply into department trees and also replaces the static ALL_CAR with
 * every car of that reply.
 */
package com.belderex.wherecarcommon.util;

import com.belderex.wherecarcommon.entity.Car;
import com.belderex.wherecarcommon.entity.CarListResultData;
import com.belderex.wherecarcommon.entity.Dept;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class CarListUtil {

	/**
	 * Every car of the last car list, in the order the server gave them.
	 */
	public static List<Car> ALL_CAR = new ArrayList<Car>();

	/**
	 * Builds the department tree: a department whose FATHERID is another department's DEPTID
	 * becomes its child, the others are roots. Each car goes under the department of its DEPTID.
	 * Returns the roots keyed by DEPTID in list order.
	 */
	public static LinkedHashMap<String, Dept> getFormatCarMap(CarListResultData data) {
		LinkedHashMap<String, Dept> roots = new LinkedHashMap<String, Dept>();
		HashMap<String, Dept> byId = new HashMap<String, Dept>();
		List<Car> allCar = new ArrayList<Car>();
		if (data.getDEPT() != null) {
			for (Dept dept : data.getDEPT()) {
				byId.put(dept.getDEPTID(), dept);
			}
			// Runs only after byId is complete, so a child listed before its father still finds
			// it. For example, DEPTIDs 1 (FATHERID 0) and 2 (FATHERID 1) give a single root, 1,
			// holding 2.
			for (Dept dept : data.getDEPT()) {
				Dept father = byId.get(dept.getFATHERID());
				if (father != null) {
					father.addChild(dept);
				} else {
					roots.put(dept.getDEPTID(), dept);
				}
			}
		}
		if (data.getCAR() != null) {
			for (Car car : data.getCAR()) {
				// A car whose DEPTID matches no department stays out of the tree but is still kept
				// in ALL_CAR.
				Dept dept = byId.get(car.getDEPTID());
				if (dept != null) {
					dept.addCar(car);
				}
				allCar.add(car);
			}
		}
		// ALL_CAR is swapped for a new list rather than cleared, so a caller holding the old list
		// keeps the previous cars.
		ALL_CAR = allCar;
		return roots;
	}
}
