/*
 * Fetches a car track and caches non-empty results in the "CAR_TRUCK" preferences file. The cache
 * key is "truck_" plus the request's toString. post checks the cache first and only calls Post on
 * a miss. A miss logs a message and stores a qualifying result, so an identical later request
 * never reaches the server until clearTxtCache runs.
 */
package com.belderex.wherecarcommon.command;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belderex.wherecarcommon.entity.SearchCarTruckRequest;
import com.belderex.wherecarcommon.entity.SearchCarTruckResult;
import com.belderex.wherecarcommon.util.Logger;
import com.belderex.wherecarcommon.util.SimpleXmlAccessor;

public class SearchCarTruckCommand extends BaseCommand {

	private static final String XML_NAME = "CAR_TRUCK";

	public SearchCarTruckCommand(Context context) {
		super(context);
		reqUrl = "/phoneAction/searchCarTrack.do";
        accessor = new SimpleXmlAccessor(context, XML_NAME, Context.MODE_PRIVATE);
	}

	public SearchCarTruckResult doSearchCarTruck(SearchCarTruckRequest req) {
		return post(req);
	}

	private SearchCarTruckResult post(SearchCarTruckRequest req) {
		// Identical request text means a cache hit, even if the data on the server has changed
		// since.
		SearchCarTruckResult result = getSearchCarTruckResultCache(req.toString());
		if(result==null){
			result = Post(baseUrl + reqUrl, req.toString(), SearchCarTruckResult.class);
			setSearchCarTruckResultCache(req.toString(), result);
			Logger.v("test", "联网获取数据");
		}

        return result;
	}


    private void setSearchCarTruckResultCache(String request, SearchCarTruckResult data) {
    	// Only results with a non-empty DATA list are saved. Null and empty results leave the
    	// cache untouched, so they are retried next time.
    	if (data != null && data.getDATA() != null && data.getDATA().size() != 0) {
    		final String KEY = "truck_" + request;
    		accessor.put(KEY, data.toString()).end();
		}
	}

    private SearchCarTruckResult getSearchCarTruckResultCache(String request) {
    	final String KEY = "truck_" + request;
    	String json = accessor.getString(KEY);
    	Gson gson = new Gson();
    	SearchCarTruckResult result = null;
    	// An empty or missing string means a cache miss, and null goes back to post.
    	if(!TextUtils.isEmpty(json)){
    		result = gson.fromJson(json, SearchCarTruckResult.class);
    	}

    	return result;
    }

    @SuppressWarnings("unused")
	private SearchCarTruckResult get(SearchCarTruckRequest req) {
        // Builds the GET address with the request text as the JSMSG query parameter. The path here
        // is written out rather than taken from reqUrl.
        String url = String.format("%s/phoneAction/searchCarTruck.do?JSMSG=%s", baseUrl, req.toString());

        return Get(url, SearchCarTruckResult.class, "CarTruck");
	}
    
    /**
     * Clears every cached track in "CAR_TRUCK".
     */
    public void clearTxtCache(){
    	accessor.removeAll();
    }
}
