/*
 * Sends the car monitor setting to the server through BaseCommand.Post and keeps a local on/off
 * flag. The flag is stored under the "value" key in the "CAR_MONITOR_SET" file.
 */
package com.belderex.wherecarcommon.command;

import android.content.Context;

import com.belderex.wherecarcommon.entity.CarMonitorSetRequest;
import com.belderex.wherecarcommon.entity.CarMonitorSetResult;
import com.belderex.wherecarcommon.util.SimpleXmlAccessor;

public class CarMonitorSetCommand extends BaseCommand {
	private static final String XML_NAME = "CAR_MONITOR_SET";

	public CarMonitorSetCommand(Context context) {
		super(context);
		// Replaces the base accessor, so the flag lives in its own file rather than in "WhereCar".
		accessor = new SimpleXmlAccessor(context, XML_NAME, Context.MODE_PRIVATE);
		reqUrl = "/phoneAction/carMonitorSet.do";
	}
	
	public CarMonitorSetResult doCarMonitorSet(CarMonitorSetRequest req){
		return post(req);
	}

	private CarMonitorSetResult post(CarMonitorSetRequest req) {
		return Post(baseUrl + reqUrl, req.toString(), CarMonitorSetResult.class);
	}
	
	@SuppressWarnings("unused")
	private CarMonitorSetResult get(CarMonitorSetRequest req){
		String url = "%s" + reqUrl + "?JSMSG=%s";
        url = String.format(url, baseUrl, req.toString());

        return Get(url, CarMonitorSetResult.class, "");
	}
	
	public boolean getCarMonitorSetValue() {
		// Returns false when the flag has never been saved.
		return accessor.getBoolean("value", false);
	}

	public void setCarMonitorSetValue(boolean value) {
		accessor.put("value", value).end();
	}
}
