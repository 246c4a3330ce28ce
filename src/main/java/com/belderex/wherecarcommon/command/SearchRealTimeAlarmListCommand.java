/*
 * Posts a real-time alarm list request to the server and returns the parsed result, or null on
 * failure. No caching is done here.
 */
package com.belderex.wherecarcommon.command;

import android.content.Context;

import com.belderex.wherecarcommon.entity.SearchRealTimeAlarmListRequest;
import com.belderex.wherecarcommon.entity.SearchRealTimeAlarmListResult;

public class SearchRealTimeAlarmListCommand extends BaseCommand {
	public SearchRealTimeAlarmListCommand(Context context) {
		super(context);

		reqUrl = "/phoneAction/searchRealTimeAlarmList.do";
	}

	public SearchRealTimeAlarmListResult doSearchRealTimeAlarmList(SearchRealTimeAlarmListRequest req) {
		return post(req);
	}

	private SearchRealTimeAlarmListResult post(SearchRealTimeAlarmListRequest req) {
		// Each call goes to the network, unlike the cached alarm list command.
		return Post(baseUrl + reqUrl, req.toString(), SearchRealTimeAlarmListResult.class);
	}
}
