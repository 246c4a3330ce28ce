/*
 * Holds state shared across the process. The platform creates it once, and it stores itself in a
 * static field so any code can reach it through App.getApp(). Login fills in the user name, user
 * ID, parameter set, department map and current car, and the car list and lock screens read them
 * back. onCreate also starts the push SDK and configures the error-capture library, and setName
 * keeps that library's user name in step.
 */
package com.belderex.wherecarcommon;

import com.baidu.frontia.FrontiaApplication;
import com.zaldatra.android.exception.DefaultSetting;
import com.zaldatra.android.exception.ErrorCapture;
import com.belderex.wherecarcommon.entity.Car;
import com.belderex.wherecarcommon.entity.Dept;
import com.belderex.wherecarcommon.entity.LoginResultAlarmType;

import java.util.LinkedHashMap;
import java.util.List;

public class App extends FrontiaApplication {
	/**
	 * Maps keys to the departments that the car tree shows as roots. Being a LinkedHashMap, it is
	 * walked in insertion order.
	 */
	private LinkedHashMap<String, Dept> map = null;
	private Car curCar;
	private int width;
	private int height;
	private String name;
	private static App app;
	private List<LoginResultAlarmType> paramSet;
	public static final boolean DEBUG = false;//是否调试
	private String USERID;
	private String alarmID;
	
	@Override
	public void onCreate() {
		super.onCreate();
		FrontiaApplication.initFrontiaApplication(this);
		// This is set before the error-capture settings below, which read it back through
		// getApp().
		app = this;
		
		//初始化异常捕获
		DefaultSetting.getInstance().setDEFAULT_APPNAME("LuckStarGX");
		DefaultSetting.getInstance().setDEFAULT_UPLOAD_URL(System.getProperty("wherecar.server", "http://203.0.113.10:9999") + "/ExceptionInfoCommand?");
		DefaultSetting.getInstance().setDEFAULT_USERNAME(App.getApp().getName());
		ErrorCapture.getInstance().init(getApplicationContext());
	}
	
	public String getAlarmID() {
		return alarmID;
	}

	public void setAlarmID(String alarmID) {
		this.alarmID = alarmID;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public static App getApp() {
		return app;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		// Copies the name into the error-capture settings, so they follow the current user instead
		// of the value read during onCreate.
		DefaultSetting.getInstance().setDEFAULT_USERNAME(name);
	}

	public Car getCurCar() {
		return curCar;
	}

	public void setCurCar(Car curCar) {
		this.curCar = curCar;
	}


	public LinkedHashMap<String, Dept> getMap() {
		return map;
	}

	public void setMap(LinkedHashMap<String, Dept> map) {
		this.map = map;
	}

	public List<LoginResultAlarmType> getParamSet() {
		return paramSet;
	}

	public void setParamSet(List<LoginResultAlarmType> paramSet) {
		this.paramSet = paramSet;
	}

	public String getUSERID() {
		return USERID;
	}

	public void setUSERID(String userid) {
		USERID = userid;
	}
}
