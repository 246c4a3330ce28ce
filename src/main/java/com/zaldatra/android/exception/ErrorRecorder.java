/*
 * Builds a crash report from an Error object as an ampersand-separated parameter string. It then
 * writes the report to a file on external storage, or posts it to an upload address and queues it
 * in SharedPreferences when posting fails or there is no network. Upload picks its path from two
 * facts: whether an error was supplied and whether isActive finds a connected network. The
 * SharedPreferences name and key prefix come from DefaultSetting, so every recorder shares one
 * queue.
 */
package com.zaldatra.android.exception;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.belderex.wherecarcommon.util.FileUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ErrorRecorder {
	/**
	 * Copied from DefaultSetting at construction when not passed in, so later changes to the
	 * default do not reach an existing recorder.
	 */
	private String uploadUrl;
    /**
     * Stays null with the URL-only and no-argument constructors, which makes Upload retry queued
     * reports instead of sending a new one.
     */
    private Error error = null;
    /**
     * 使用默认URL构造
     */
    public ErrorRecorder() {
        this.uploadUrl = DefaultSetting.getInstance().getDEFAULT_UPLOAD_URL();
    }

    /**
     * 使用默认URL构造
     * @param error 错误对象
     */
    public ErrorRecorder(Error error) {
        this.uploadUrl = DefaultSetting.getInstance().getDEFAULT_UPLOAD_URL();
        this.error = error;
    }

    /**
     * 使用参数URL构造
     * @param uploadUrl 上传错误文件的URL
     */
    public ErrorRecorder(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    /**
     * 使用参数URL构造
     * @param uploadUrl 上传错误文件的URL
     * @param error 错误对象
     */
    public ErrorRecorder(String uploadUrl, Error error) {
        this.uploadUrl = uploadUrl;
        this.error = error;
    }

    /**
     * Needs a non-null error, and the context argument is not read. Each file is named by the
     * local time to the second, so two saves in the same second use the same path.
     */
    public void save2SDCard(Context context) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");// 精确到秒
        StringBuffer sb = new StringBuffer();
        sb.append("&Platform=android");
        sb.append("&AppName=" + error.getAppName());
        sb.append("&PhoneNumber=" + error.getPhoneNumber());
        // Swaps '=' for ':' and '&' for '@' so the content cannot add fields to the string; for
        // example "a=b&c" becomes "a:b@c".
        sb.append("&Content=" + error.getContent().replace("=", ":").replace("&", "@"));
        String logPath = Environment.getExternalStorageDirectory().getPath() + "/WhereCarCommon/Error/";

        byte[] errorbyte = sb.toString().getBytes();
        FileUtil.save(errorbyte, logPath + dateFormat.format(new Date(System.currentTimeMillis())) + ".txt");
    }

    public void Upload(Context context) {

        boolean networkFlag = isActive(context);
        boolean uploadFlag = false;
        if(error != null && networkFlag) {
            StringBuffer sb = new StringBuffer();
            sb.append("&Platform=android");
            sb.append("&AppName=" + error.getAppName());
            sb.append("&PhoneNumber=" + error.getPhoneNumber());
            sb.append("&Content=" + error.getContent().replace("=", ":").replace("&", "@"));
            try {
                // Any exception leaves uploadFlag false, so the report is queued below.
                uploadFlag = postData(uploadUrl, sb.toString());
            }catch (Exception e) {}

            if(!uploadFlag) {
                SharedPreferences sp = context.getSharedPreferences(DefaultSetting.getInstance().getDEFAULT_SHAREDPREFERENCES_NAME(), Context.MODE_PRIVATE);
                // The key is the prefix plus Date.toString(), which has one-second resolution, so
                // two reports queued in the same second share a key and the later one replaces the
                // earlier.
                sp.edit().putString(DefaultSetting.getInstance().getDEFAULT_ERROR_PREFIX() + new Date(), sb.toString()).commit();
            }

            //结束应用
            android.os.Process.killProcess(android.os.Process.myPid());
            // The process ends after any new error has been handled, whether or not the upload
            // succeeded.
            System.exit(1);
        }else if(error != null && !networkFlag) {
            StringBuffer sb = new StringBuffer();
            sb.append("&Platform=android");
            sb.append("&AppName=" + error.getAppName());
            sb.append("&PhoneNumber=" + error.getPhoneNumber());
            sb.append("&Content=" + error.getContent().replace("=", ":").replace("&", "@"));
            SharedPreferences sp = context.getSharedPreferences(DefaultSetting.getInstance().getDEFAULT_SHAREDPREFERENCES_NAME(), Context.MODE_PRIVATE);
            sp.edit().putString(DefaultSetting.getInstance().getDEFAULT_ERROR_PREFIX() + new Date(), sb.toString()).commit();

            //结束应用
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }else if(error == null && networkFlag){
            SharedPreferences sp = context.getSharedPreferences(DefaultSetting.getInstance().getDEFAULT_SHAREDPREFERENCES_NAME(), Context.MODE_PRIVATE);
            Map<String, ?> map = sp.getAll();
            if(!map.isEmpty()) {
                for(Map.Entry<String, ?> entity : map.entrySet()) {
                    String content = entity.getValue().toString();
                    boolean flag = false;

                    try {
                        flag = postData(uploadUrl, content);
                    }catch (Exception e) {}

                    if(flag) {
                        // Only entries that posted successfully are removed, and failed ones stay
                        // for the next call.
                        sp.edit().remove(entity.getKey()).commit();
                    }
                }
                //结束应用
                android.os.Process.killProcess(android.os.Process.myPid());
                // The process ends only if the queue held entries. If the queue is empty, or if
                // there is neither an error nor a network, the method returns without acting.
                System.exit(1);
            }
        }

    }

    private boolean postData(String httpUrl, String content) {
        HttpEntityEnclosingRequestBase httpRequest = new HttpPost(httpUrl);
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // The whole report is sent as the only URL-encoded form parameter, encoded as UTF-8.
        params.add(new BasicNameValuePair("", content));
        HttpResponse httpResponse = null;
        try {
            httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            httpResponse = new DefaultHttpClient().execute(httpRequest);
            // Only status 200 counts as success, so 201 or 500 both return false, as does any
            // exception.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                return true;
            }else {
                return false;
            }

        } catch (Exception e) {
        }

        return false;
    }
    
    /**
     * True only when there is an active network that reports itself connected and whose state is
     * CONNECTED. Any exception, such as a missing service, gives false.
     */
    private boolean isActive(Context context) {
    	boolean active = false;
    	
    	try {
    		ConnectivityManager cm = (ConnectivityManager) context
        	        .getSystemService(Context.CONNECTIVITY_SERVICE);
        	NetworkInfo nt = cm.getActiveNetworkInfo();
        	if (nt != null && nt.isConnected() ) {
        	    if (nt.getState() == NetworkInfo.State.CONNECTED) {
        	       active = true;
        	    }
        	}
		} catch (Exception e) {
			return false;
		}
    	
    	return active;
    }

}
