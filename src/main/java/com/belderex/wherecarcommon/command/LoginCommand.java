/*
 * Posts login requests to the login path. It also stores the user name, password, auto-login and
 * save flags, and two channel/token strings in the "Login" preferences file through the accessor.
 * The network call and the stored values are independent: nothing here reads the stored fields
 * when building a request.
 */
package com.belderex.wherecarcommon.command;

import android.content.Context;

import com.belderex.wherecarcommon.entity.LoginRequest;
import com.belderex.wherecarcommon.entity.LoginResult;
import com.belderex.wherecarcommon.util.SimpleXmlAccessor;

public class LoginCommand extends BaseCommand {
	private static final String XML_NAME = "Login";

	public LoginCommand(Context context) {
		super(context);
		// Replaces the base accessor, so every key below is read from and written to the "Login"
		// file.
		accessor = new SimpleXmlAccessor(context, XML_NAME, Context.MODE_PRIVATE);
		reqUrl = "/phoneAction/phoneLogin.do";
	}

	public LoginResult doLogin(LoginRequest req) {
            return post(req);
	}
	
	private LoginResult post(LoginRequest req) {
		return Post(baseUrl + reqUrl, req.toString(), LoginResult.class);
	}
	
	@SuppressWarnings("unused")
	private LoginResult get(LoginRequest req){
		// The path is written out here rather than taken from reqUrl.
		String url = "%s/phoneAction/phoneLogin.do?JSMSG=%s";
        url = String.format(url, baseUrl, req.toString());
        
        return Get(url, LoginResult.class);
	}

    public void setName(String name) {
    	// Each setter writes one key and commits it with end(); the extra semicolon is an empty
    	// statement.
    	accessor.put("name", name).end();;
    }

    public String getName() {
		return accessor.getString("name");
    }

    public void setPassword(String password) {
    	accessor.put("password", password).end();;
    }

    public String getPassword() {
		return accessor.getString("password");
    }

    public void setAutoLogin(boolean isAutoLogin) {
    	accessor.put("auto", isAutoLogin).end();;
    }

    public boolean isAutoLogin() {
		// Uses the accessor's default when the "auto" key is missing, as do isSaved and the string
		// getters.
		return accessor.getBoolean("auto");
    }

    public void setSaved(boolean isSaved) {
    	accessor.put("save", isSaved).end();;
    }

    public boolean isSaved() {
		return accessor.getBoolean("save");
    }

    public void saveDBCHANNELID(String DBCHANNELID) {
    	accessor.put("DBCHANNELID", DBCHANNELID).end();;
    }

    public String getDBCHANNELID() {
		return accessor.getString("DBCHANNELID");
    }
    
    public void saveBDTOKENID(String BDTOKENID) {
    	accessor.put("BDTOKENID", BDTOKENID).end();;
    }

    public String getBDTOKENID() {
		return accessor.getString("BDTOKENID");
    }
}
