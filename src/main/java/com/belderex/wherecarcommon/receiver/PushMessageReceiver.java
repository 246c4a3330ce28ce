/*
 * Handles broadcasts from the push service and switches on the intent action. Message and
 * notification-click actions are only logged. For the receive action, the byte-array content is
 * parsed as JSON, and the user id and channel id found under response_params are saved through
 * LoginCommand.
 */
package com.belderex.wherecarcommon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belderex.wherecarcommon.command.LoginCommand;
import com.belderex.wherecarcommon.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 用于接收百度push的消息
 * 
 * 
 */
public class PushMessageReceiver extends BroadcastReceiver {

	private static final String TAG = "test";

	@Override
	public void onReceive(Context context, Intent intent) {

		Logger.e(TAG, intent.getAction());

		if(intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")){  
			// The push text is read from the message_string extra and only written to the log.
			String message = intent.getExtras().getString("message_string");
			Logger.e(TAG, "message:" + message);
		}else if(intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
			// The bytes are decoded with the platform default charset.
			String content = new String(intent.getByteArrayExtra("content"));
			Log.d(TAG, "content:" +  content);
			
			try {
				JSONObject contentJson = new JSONObject(content);
				// If response_params is absent, nothing is saved. optString returns an empty
				// string for a missing key, so a missing id is saved as empty.
				JSONObject response_params = contentJson.optJSONObject("response_params");
				if (response_params != null ) {		
					String channel_id = response_params.optString("channel_id");
					String user_id = response_params.optString("user_id");
					Log.d(TAG, "user_id:" +  user_id);
					Log.d(TAG, "channel_id:" +  channel_id);
					LoginCommand comm = new LoginCommand(context);
					// user_id goes to saveBDTOKENID and channel_id goes to saveDBCHANNELID.
					comm.saveBDTOKENID(user_id);
					comm.saveDBCHANNELID(channel_id);
				}
			} catch (JSONException e) {
				// Malformed content is only logged, and no ids are stored.
				e.printStackTrace();
			}
			
		} else if (intent.getAction().equals("com.baidu.android.pushservice.action.notification.CLICK")) {
			Logger.e(TAG, "ACTION_RECEIVER_NOTIFICATION_CLICK");
		}

	}

}
