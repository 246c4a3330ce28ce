/*
 * Posts a password change request to the update path and returns the parsed UpdatePwdResult. It
 * returns null on any network or JSON failure.
 */
package com.belderex.wherecarcommon.command;

import android.content.Context;

import com.belderex.wherecarcommon.entity.UpdatePwdRequest;
import com.belderex.wherecarcommon.entity.UpdatePwdResult;

public class UpdatePwdCommand extends BaseCommand {

	public UpdatePwdCommand(Context context) {
		super(context);
		
		reqUrl = "/phoneAction/updatePwd.do";
	}
	
	public UpdatePwdResult doUpdatePwd(UpdatePwdRequest req) {
		return post(req);
	}
	
	private UpdatePwdResult post(UpdatePwdRequest req) {
		return Post(baseUrl + reqUrl, req.toString(), UpdatePwdResult.class);
	}
	
	@SuppressWarnings("unused")
	private UpdatePwdResult get(UpdatePwdRequest req){
		String url = "%s/phoneAction/updatePwd.do?JSMSG=%s";
        url = String.format(url, baseUrl, req.toString());

        // The empty name argument is ignored by the three-argument Get.
        return Get(url, UpdatePwdResult.class, "");
	}

}
