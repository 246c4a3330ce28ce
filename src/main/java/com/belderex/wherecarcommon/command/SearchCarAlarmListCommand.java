/*
 * Fetches the car alarm list and caches non-empty results in the "CAR_ALARM" preferences file. The
 * cache key is the request's toString text. A later identical request is answered from the cache
 * without any network call, until clearTxtCache empties the file.
 */
package com.belderex.wherecarcommon.command;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belderex.wherecarcommon.entity.SearchCarAlarmListRequest;
import com.belderex.wherecarcommon.entity.SearchCarAlarmListResult;
import com.belderex.wherecarcommon.util.SimpleXmlAccessor;

public class SearchCarAlarmListCommand extends BaseCommand {
	private static final String XML_NAME = "CAR_ALARM";

	public SearchCarAlarmListCommand(Context context) {
		super(context);

		reqUrl = "/phoneAction/searchCarAlarmList.do";
        accessor = new SimpleXmlAccessor(context, XML_NAME, Context.MODE_PRIVATE);
	}

	public SearchCarAlarmListResult doSearchCarAlarmList(SearchCarAlarmListRequest req) {
        return post(req);
	}
	
	private SearchCarAlarmListResult post(SearchCarAlarmListRequest req) {
		// On a cache hit, the stored JSON is returned directly and the server is not contacted.
		SearchCarAlarmListResult result = getSearchCarAlarmListResultCache(req.toString());
		if(result==null){
			result = Post(baseUrl + reqUrl, req.toString(), SearchCarAlarmListResult.class);
			setSearchCarAlarmListResultCache(req.toString(), result);
		}
        return result;
	}
	
    private void setSearchCarAlarmListResultCache(String request, SearchCarAlarmListResult data) {
    	// Null results and results with an empty DATA list are never cached, so the next identical
    	// request goes to the server again.
    	if (data != null && data.getDATA() != null && data.getDATA().size() != 0) {
    		// Example: a request whose toString is "{...}" is stored under "alarm_list_{...}".
    		final String KEY = "alarm_list_" + request;
    		accessor.put(KEY, data.toString()).end();
		}
	}

    private SearchCarAlarmListResult getSearchCarAlarmListResultCache(String request) {
    	final String KEY = "alarm_list_" + request;
    	String json = accessor.getString(KEY);
    	Gson gson = new Gson();
    	SearchCarAlarmListResult result = null;
    	if(!TextUtils.isEmpty(json)){
    		result = gson.fromJson(json, SearchCarAlarmListResult.class);
    	}
    	
    	return result;
    }
	
	@SuppressWarnings("unused")
	private SearchCarAlarmListResult get(SearchCarAlarmListRequest req) {
		String url = "%s" + reqUrl + "?JSMSG=%s";
        url = String.format(url, baseUrl, req.toString());

        return Get(url, SearchCarAlarmListResult.class);
	}
	
	/**
	 * Removes every key in "CAR_ALARM", so the next request for any alarm list is sent to the
	 * server.
	 */
	public void clearTxtCache(){
		accessor.removeAll();
	}
}
