/*
 * Posts a car list request to the search path and returns the parsed CarListResult, or null on
 * failure. This class keeps no local storage of its own.
 */
package com.belderex.wherecarcommon.command;

import android.content.Context;

import com.belderex.wherecarcommon.entity.CarListRequest;
import com.belderex.wherecarcommon.entity.CarListResult;

public class SearchCarListCommand extends BaseCommand {

	public SearchCarListCommand(Context context) {
		super(context);
		
		reqUrl = "/phoneAction/searchCarList.do";
	}
	
	public CarListResult doSearchCarList(CarListRequest req) {
		return post(req);
	}

	@SuppressWarnings("unused")
	private CarListResult get(CarListRequest req) {
		String url = "%s" + reqUrl + "?JSMSG=%s";
        url = String.format(url, baseUrl, req.toString());

        // The "CarList" argument is ignored by Get.
        return Get(url, CarListResult.class, "CarList");
	}

    private CarListResult post(CarListRequest req) {
        return Post(baseUrl + reqUrl, req.toString(), CarListResult.class);
    }
}
