/*
 * Posts a car location request to the search path and returns the parsed SearchCarLocationResult.
 * It returns null on any network or JSON failure. Storage is the base "WhereCar" accessor, which
 * this class never uses.
 */
package com.belderex.wherecarcommon.command;

import android.content.Context;

import com.belderex.wherecarcommon.entity.SearchCarLocationRequest;
import com.belderex.wherecarcommon.entity.SearchCarLocationResult;

public class SearchCarLocationCommand extends BaseCommand {

	public SearchCarLocationCommand(Context context) {
		super(context);
		
		reqUrl = "/phoneAction/searchCarLocation.do";
	}

	public SearchCarLocationResult doSearchCarLocation(SearchCarLocationRequest req) {
            return post(req);
	}
	
	private SearchCarLocationResult post(SearchCarLocationRequest req) {
            return Post(baseUrl + reqUrl, req.toString(), SearchCarLocationResult.class);
	}
	
	@SuppressWarnings("unused")
	private SearchCarLocationResult get(SearchCarLocationRequest req, int position) {
		// The request text goes unencoded into the JSMSG query parameter.
		String url = "%s" + reqUrl + "?JSMSG=%s";
        url = String.format(url, baseUrl, req.toString());

        return Get(url, SearchCarLocationResult.class);
	}
}
