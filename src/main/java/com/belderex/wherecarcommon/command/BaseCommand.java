/*
 * Sends request messages to the server over HTTP and turns the JSON replies into ModelBase
 * subclasses with Gson. Subclasses set reqUrl and call Post or Get. Post goes through doPost, Get
 * through doGet, and both then pass the body through toJson before Gson parses it. A static cookie
 * is shared by every command, but only doGet sends it or records it. Each instance also holds a
 * SimpleXmlAccessor for local key-value storage, which a subclass may replace after this
 * constructor runs.
 */
package com.belderex.wherecarcommon.command;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belderex.wherecarcommon.entity.ModelBase;
import com.belderex.wherecarcommon.util.Logger;
import com.belderex.wherecarcommon.util.SimpleXmlAccessor;
import com.belderex.wherecarcommon.util.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseCommand {
	/**
	 * Name of the preferences file the accessor opens by default; a subclass that does not replace
	 * the accessor stores its keys here.
	 */
	private static String XML_NAME = "WhereCar";
	/**
	 * Static, so one value is shared by every command instance. doGet fills it from the first
	 * set-cookie header it sees, and setCookie can overwrite it.
	 */
	private static String cookie;
    /**
     * Milliseconds, used as both the connect timeout and the read timeout by doPost and doGet.
     */
    private static final int TIME_OUT = 20000;

	/**
	 * Comes from the "wherecar.server" system property, with a built-in default; subclasses append
	 * reqUrl to form the full address.
	 */
	protected String baseUrl = System.getProperty("wherecar.server", "http://203.0.113.10:7003");
    /**
     * Stays null until a subclass constructor sets the request path.
     */
    protected String reqUrl = null;

    protected Context mContext = null;
	protected SimpleXmlAccessor accessor;

    public BaseCommand(Context context) {
        mContext = context;
        // Subclass constructors may replace this accessor right after super(context), so they
        // store under their own file name instead.
        accessor = new SimpleXmlAccessor(context, XML_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 进行字符转码
     * 
     * @param urlCompleted
     * @return 转码后的字符串
     */
    protected String escapeUrl(String urlCompleted) {
        String urlEscaped = null;
        try {
            // Appending "" turns a null argument into the text "null" rather than throwing. If
            // GB2312 is unsupported, the method returns null.
            urlEscaped = URLEncoder.encode(urlCompleted + "", "GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return urlEscaped;
    }
    
    
    public static String getCookie() {
		return cookie;
	}

	public static void setCookie(String cookie) {
		BaseCommand.cookie = cookie;
	}

	/**
	 * Sends msg by doPost and maps the reply to concreteType. It returns null when the body is
	 * empty, when the request fails, or when the body is not valid JSON.
	 */
	protected <T extends ModelBase> T Post(String url, String msg,
                                          Class<?> concreteType) {
		Gson gson = new Gson();
		Logger.e("Post", "Request Msg Is == " + msg);
		String json = doPost(url, msg);
		try {
            // toJson returns null for a null or empty body, which is what doPost returns after any
            // network error. The JSONObject only checks the syntax: Gson parses the raw json
            // string, not the trimmed text that toJson built.
            JSONObject jsonObject = toJson(json);
            if(jsonObject==null){
                return null;
            }
			// Unchecked cast, so concreteType must be the class the caller expects as T, or a
			// ClassCastException appears at the caller.
			T obj = (T) gson.fromJson(json, concreteType);
			return obj;
		} catch (JSONException e) {
			e.printStackTrace();
            // The toast needs mContext, so a command must be built with a Context that can show
            // one.
            Toast.show(mContext, "返回的json格式不正确");
		}
		return null;
	}

    protected String doPost(String strUrl, String msg) {
        return doPost(strUrl, msg, TIME_OUT);
    }

	
	/**
	 * Builds a new client for every call and shuts it down before returning. It returns the body
	 * for any status code, or null if an exception occurred.
	 */
	private String doPost(String strUrl, String msg, int timeout) {

		String result = null;
		HttpPost httpPost = new HttpPost(strUrl);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The whole message travels as one form field named JSMSG, URL-encoded as UTF-8.
		BasicNameValuePair basicNameValuePair = new BasicNameValuePair("JSMSG", msg);
		params.add(basicNameValuePair);

		HttpEntity httpEntity = null;

		try {
			// If this fails, httpEntity stays null and the POST is sent with no body.
			httpEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
		}
		catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			Logger.w("HttpPost", "HttpPost设置字符集失败");
		}

		httpPost.setEntity(httpEntity);

		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);

		try {
			HttpResponse httpResp = httpClient.execute(httpPost);
			if (httpResp.getStatusLine().getStatusCode() == 200) {
				// A 200 reply and a non-200 reply both return the body. A server error page
				// therefore reaches toJson, which fails on it unless it holds valid JSON.
				result = EntityUtils.toString(httpResp.getEntity(), HTTP.UTF_8);
				Logger.i("HttpPost", "HttpPost方式请求成功，返回数据如下：");
				Logger.i("result", result);
			}
            else {
				result = EntityUtils.toString(httpResp.getEntity(), HTTP.UTF_8);
				Logger.i("HttpPost", "HttpPost方式请求失败");
                Logger.e("HttpPost", "code===" + httpResp.getStatusLine().getStatusCode());
			}
		}
		catch (ConnectTimeoutException e) {
		}
		catch (ClientProtocolException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		// None of the catch blocks rethrows, so this shutdown runs on every path.
		httpClient.getConnectionManager().shutdown();
		return result;
	}

    /**
     * 以get方式连接，并指定超时时间
     * 
     * @param strUrl
     * @param timeout
     * @return
     */
    private String doGet(String strUrl, int timeout) {
    	Logger.e("test", strUrl);
        HttpURLConnection conn = null;
        try {
            URL url = new URL(strUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setChunkedStreamingMode(0);
            conn.setRequestMethod("GET");
            // A cookie recorded earlier by doGet or set through setCookie is sent back on each
            // GET.
            if(getCookie()!=null){
            	conn.setRequestProperty("cookie", getCookie());
            }
            conn.connect();

            // Only the first set-cookie seen is kept. Later headers are ignored until setCookie
            // replaces the value.
            if(cookie==null&&conn.getHeaderField("set-cookie")!=null){
            	cookie = conn.getHeaderField("set-cookie");
            }
            
            // Unlike doPost, a non-200 status falls through and returns null.
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                BufferedReader bf = new BufferedReader(new InputStreamReader(is));
                String line = null;
                StringBuilder sb = new StringBuilder();
                while ((line = bf.readLine()) != null) {
                    // Each line gets CRLF back. toJson later turns these characters into backslash
                    // escapes.
                    line += "\r\n";
                    sb.append(line);
                }

                return sb.toString();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return at the 200 branch.
            if (conn != null) {
                conn.disconnect();
            }
        }

        return null;
    }

    /**
     * 默认超时时间
     * 
     * @param strUrl
     * @return
     */
    protected String doGet(String strUrl) {
	    return doGet(strUrl, TIME_OUT);
    }
    
    /**
     * Same flow as Post, but the response comes from doGet, so a non-200 status yields null
     * without a toast.
     */
    protected<T extends ModelBase> T Get(String url, Class<?> concreteType) {
		Gson gson = new Gson();
		String json = doGet(url, TIME_OUT);
		try {
            JSONObject jsonObject = toJson(json);
            if(jsonObject==null){
                return null;
            }
			T obj = (T) gson.fromJson(json, concreteType);
			return obj;
		} catch (JSONException e) {
			e.printStackTrace();
            Toast.show(mContext, "返回的json格式不正确");
		}
		return null;
	}
	
    /**
     * The name argument is ignored; this only forwards to the two-argument Get.
     */
    protected<T extends ModelBase> T Get(String url, Class<?> concreteType, String name) {
		return Get(url, concreteType);
	}

    private String getStringFromAsset(String strFileName) throws IOException {
		AssetManager assetManager = mContext.getAssets();
		InputStream inputStream = assetManager.open(strFileName);
		// Lines are joined with no separator, so line breaks in the asset are lost. An IOException
		// from open or readLine propagates to the caller.
		BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream));
		String line = null;
		String result = "";

		line = bf.readLine();

		while (line != null) {
			result += line;
			line = bf.readLine();
		}

		Logger.e("getStringFromAsset", result);

		return result;
	}

    /**
     * 将一个string转换为json
     * 
     * @param input
     * @return JSONObject，如果input为null或""，则返回null
     * @throws JSONException
     */
    protected JSONObject toJson(String input) throws JSONException {
        if(TextUtils.isEmpty(input)){
            return null;
        }
        else{
            Logger.e("toJson", "input String is == " + input);
            // Raw LF and CR characters, such as the CRLF that doGet appends, become two-character
            // escapes before parsing.
            input = input.replace("\n", "\\n").replace("\r", "\\r");
            // A body without "{", such as an error page, is left whole and fails as JSON.
            input = input.substring(Math.max(0, input.indexOf("{")), input.length());
            JSONObject jsonObject = new JSONObject(input);
            return jsonObject;
        }
    }
}
