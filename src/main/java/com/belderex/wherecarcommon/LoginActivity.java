/*
 * Signs the user in and loads their cars before opening the main screen. init registers push with
 * a custom notification layout, stores the screen size in App, restores the saved checkboxes, name
 * and password, and runs AutoTask. The login itself is a chain: btn_login checks input and
 * connectivity, doLogin calls the server off the UI thread, and loginEnd checks the reply.
 * carListTask then fetches the cars, and taskOver stores the map and first car in App, saves the
 * login choices and starts MainActivity. A popup stays up from the tap until a step fails or the
 * chain ends.
 */
package com.belderex.wherecarcommon;

import android.app.Notification;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.belderex.wherecarcommon.command.LoginCommand;
import com.belderex.wherecarcommon.command.SearchCarListCommand;
import com.belderex.wherecarcommon.entity.CarListRequest;
import com.belderex.wherecarcommon.entity.CarListResult;
import com.belderex.wherecarcommon.entity.Dept;
import com.belderex.wherecarcommon.entity.LoginRequest;
import com.belderex.wherecarcommon.entity.LoginResult;
import com.belderex.wherecarcommon.entity.LoginResultData;
import com.belderex.wherecarcommon.update.AutoTask;
import com.belderex.wherecarcommon.util.BaiduUtils;
import com.belderex.wherecarcommon.util.CarListUtil;
import com.belderex.wherecarcommon.util.ConnCheck;
import com.belderex.wherecarcommon.util.Toast;
import com.belderex.wherecarcommon.view.SimplePopupWindow;

import java.util.LinkedHashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_login)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class LoginActivity extends BaseActivity{

	@ViewById CheckBox login_main_autologin_chckbx;
	@ViewById CheckBox login_main_savepassword_chckbx;
	@ViewById EditText edit_usr_name;
	@ViewById EditText edit_password;
	@ViewById View contentView;
	@Bean SimplePopupWindow window;
	/**
	 * Used both for the login call and for reading and writing the saved name, password and
	 * checkbox states.
	 */
	private LoginCommand comm;
	
	@AfterViews
	void init(){
		comm = new LoginCommand(act);
		initPush();
		initScreen();
		initView();
		new AutoTask(act, false, R.drawable.icon48).execute();
	}
	
	private void initView() {
		login_main_autologin_chckbx
		.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(
							CompoundButton arg0, boolean arg1) {
						// Together with the listener below, this keeps auto-login implying
						// save-password. Checking auto-login checks save, and unchecking save
						// unchecks auto-login.
						if(arg1){
							login_main_savepassword_chckbx.setChecked(true);
						}
					}
				});

		login_main_savepassword_chckbx
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(
							CompoundButton arg0, boolean arg1) {
						if(!arg1){
							login_main_autologin_chckbx.setChecked(false);
						}
					}
				});
		
		// Both flags are read before either box is set, because setting a box fires the listeners.
		// For example, stored auto-login true with save false ends with both boxes unchecked.
		boolean isAutoLogin = comm.isAutoLogin();
		boolean isSaved = comm.isSaved();
		login_main_autologin_chckbx.setChecked(isAutoLogin);
		login_main_savepassword_chckbx.setChecked(isSaved);

		edit_usr_name.setText(comm.getName());
		if(isSaved)
			edit_password.setText(comm.getPassword());
		// Runs only after the fields are filled, since btn_login reads them.
		if(isAutoLogin)
			btn_login();
	}

	private void initScreen() {
		App app = App.getApp();
		Display display = getWindowManager().getDefaultDisplay();
		app.setWidth(display.getWidth());
		app.setHeight(display.getHeight());
	}

	private void initPush() {
		// 以apikey的方式登录
		 PushManager.startWork(act,
		 0,
		 BaiduUtils.getMetaValue(act,"api_key"));
		// 在通知栏显示自定义布局的效果
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				getApplicationContext(), R.layout.notification_custom_builder1,
				R.id.notification_icon, R.id.notification_title,
				R.id.notification_text);
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(R.drawable.icon48);
		cBuilder.setLayoutDrawable(R.drawable.icon48);
		
		PushManager.setDefaultNotificationBuilder(act, cBuilder);
	}
	
	@Click
	void btn_login(){
		String name = edit_usr_name.getText().toString().trim();
		String password = edit_password.getText().toString().trim();
		if(TextUtils.isEmpty(name)){
			Toast.show(act, "用户名不能为空");
		}else if(TextUtils.isEmpty(password)){
			Toast.show(act, "密码不能为空");
		}else if(ConnCheck.isWiFiActive(act) || ConnCheck.isMobileActive(act)){
			window.setTxt("正在登录,请稍等");
			window.show(contentView);
			// Besides the name and password, the request carries comm.getBDTOKENID() and
			// comm.getDBCHANNELID().
			doLogin(new LoginRequest(name,password,comm.getBDTOKENID(),comm.getDBCHANNELID()));
		}else{
			Toast.show(act, act.getString(R.string.no_connect));
		}
	}
	
	@Background
	void doLogin(LoginRequest req){
		// The name is stored in App and the error-capture settings before the server answers, so
		// it stays set even if login fails.
		App.getApp().setName(req.getUSERNAME());
		Log.v("aa","doLogin start");
		LoginResult result = comm.doLogin(req);
		loginEnd(result);
		Log.v("aa","doLogin end");
	}

	@UiThread
	void loginEnd(LoginResult result) {
		if(result == null){
			window.dismiss();
			Toast.show(act, getString(R.string.timeout));
		}else{
			// RET "1" counts as failure and shows the server's MSG. Any other RET goes on to fetch
			// the car list.
			if("1".equals(result.getRET())){
				window.dismiss();
				Toast.show(act, result.getMSG());
			}else{
				carListTask(result);
			}
		}
	}
	
	@Background
	void carListTask(LoginResult loginResult){
		LoginResultData data = loginResult.getDATA();
		// Without DATA no car list can be requested, and taskOver reports it as no answer.
		if(data != null){
			//保存系统参数
			App.getApp().setParamSet(data.getPARAMSET());
			//保存用户ID
			App.getApp().setUSERID(data.getUSERID());
			SearchCarListCommand comm = new SearchCarListCommand(act);
			CarListRequest req = new CarListRequest(data.getUSERID());
			CarListResult result = comm.doSearchCarList(req);
			taskOver(result);
		}else{
			taskOver(null);
		}
	}
	
	/**
	 * The reply is handled on the UI thread two seconds after the fetch returns, so the popup
	 * stays up at least that much longer.
	 */
	@UiThread(delay=2000)
	void taskOver(CarListResult result){
		if(result == null){
			window.dismiss();
			Toast.show(act, getString(R.string.timeout));
		}else{
			if("1".equals(result.getRET())){
				window.dismiss();
				Toast.show(act, result.getMSG());
			}else{
				LinkedHashMap<String, Dept> map = CarListUtil.getFormatCarMap(result.getDATA());
				App.getApp().setMap(map);
				// The current car is element 0 of CarListUtil.ALL_CAR, so that list must hold at
				// least one car here.
				App.getApp().setCurCar(CarListUtil.ALL_CAR.get(0));
				toMain();
			}
		}
	}
	
	private void toMain() {
		window.dismiss();
		// The checkbox choices, name and password are saved only after a full successful login. A
		// failed attempt leaves the stored values unchanged.
		boolean isAutoLogin = login_main_autologin_chckbx.isChecked();
		boolean isSaved = login_main_savepassword_chckbx.isChecked();
		comm.setAutoLogin(isAutoLogin);
		comm.setSaved(isSaved);
		comm.setName(edit_usr_name.getText().toString().trim());
		if(isSaved)
			comm.setPassword(edit_password.getText().toString().trim());
		else
			comm.setPassword("");
		
		// Extras given to this screen are passed on. The ALARMID goes through App, and newMsg goes
		// through MainActivity_'s intent builder.
		Intent intent = getIntent();
		boolean newMsg = intent.getBooleanExtra("newMsg",false);
		String alarmID = intent.getStringExtra("ALARMID");
		App.getApp().setAlarmID(alarmID);
		
		MainActivity_.intent(act).newMsg(newMsg).start();
	}

}
