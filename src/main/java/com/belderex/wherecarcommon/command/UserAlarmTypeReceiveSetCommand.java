/*
 * Sends the per-type alarm receive settings to the server. It keeps one local boolean per alarm
 * type in the "USER_ALARM_TYPE_TECEIVE_SET" preferences file. The stored flags and the network
 * call are separate: callers set each flag locally and post the request themselves.
 */
package com.belderex.wherecarcommon.command;

import android.content.Context;

import com.belderex.wherecarcommon.entity.UserAlarmTypeReceiveSetRequest;
import com.belderex.wherecarcommon.entity.UserAlarmTypeReceiveSetResult;
import com.belderex.wherecarcommon.util.SimpleXmlAccessor;

public class UserAlarmTypeReceiveSetCommand extends BaseCommand {

	private static final String XML_NAME = "USER_ALARM_TYPE_TECEIVE_SET";

	public UserAlarmTypeReceiveSetCommand(Context context) {
		super(context);
		
		// Replaces the base accessor, so the alarm flags live in their own file.
		accessor = new SimpleXmlAccessor(context, XML_NAME, Context.MODE_PRIVATE);
		reqUrl = "/phoneAction/userAlarmTypeReceiveSet.do";
	}
	
	public UserAlarmTypeReceiveSetResult doAlarmReceiveSet(UserAlarmTypeReceiveSetRequest req){
		return post(req);
	}

	private UserAlarmTypeReceiveSetResult post(UserAlarmTypeReceiveSetRequest req) {
		return Post(baseUrl + reqUrl, req.toString(), UserAlarmTypeReceiveSetResult.class);
	}
	
	@SuppressWarnings("unused")
	private UserAlarmTypeReceiveSetResult get(UserAlarmTypeReceiveSetRequest req){
		String url = "%s/phoneAction/userAlarmTypeReceiveSet.do?JSMSG=%s";
        url = String.format(url, baseUrl, req.toString());
        
        return Get(url, UserAlarmTypeReceiveSetResult.class);
	}
	
	public boolean getAlarmSetValue(int type){
		// The key is "alarmType" plus the number, for example "alarmType3" for type 3. A type
		// never saved reads as true.
		return accessor.getBoolean("alarmType" + type, true);
	}
	
	public void setAlarmSetValue(int type, boolean value){
		// Commits the flag immediately through end(); the second semicolon is an empty statement.
		accessor.put("alarmType" + type, value).end();;
	}

}
