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
            SearchCarLocationResult result = (SearchCarLocationResult) Post(baseUrl + reqUrl, req.toString(),
                            SearchCarLocationResult.class);
            return result;
	}
	
	@SuppressWarnings("unused")
	private SearchCarLocationResult get(SearchCarLocationRequest req, int position) {
		String url = "%s" + reqUrl + "?JSMSG=%s";
        url = String.format(url, baseUrl, req.toString());

        return (SearchCarLocationResult) Get(url, SearchCarLocationResult.class);
	}
}
