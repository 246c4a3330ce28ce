/*
 * Holds one process-wide set of mutable strings that ErrorRecorder reads: the SharedPreferences
 * file name and key prefix for queued reports, the upload address, and app and user name values.
 * Values should be set through getInstance() before recorders are built, because ErrorRecorder's
 * constructors without a URL copy the upload address when they run.
 */
package com.zaldatra.android.exception;

public class DefaultSetting {
    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static DefaultSetting instance = null;
	
	//默认SharedPreferences名称
	private String mDEFAULT_SHAREDPREFERENCES_NAME = "ERROR_LOG";
	//默认文件名前缀
	private String mDEFAULT_ERROR_PREFIX = "ERROR_LOG_";
	//默认上传地址
	private String mDEFAULT_UPLOAD_URL = "";
	//默认APP名称
	private String mDEFAULT_APPNAME = "";
	//默认用户名
	private String mDEFAULT_USERNAME = "";

	/**
	 * 获取SharedPreferences名称
	 * @return 缓存文件夹名称
	 */
	public String getDEFAULT_SHAREDPREFERENCES_NAME() {
		return mDEFAULT_SHAREDPREFERENCES_NAME;
	}
	/**
	 * 设置SharedPreferences名称
	 * @param s 缓存文件夹名称
	 */
	public void setDEFAULT_SHAREDPREFERENCES_NAME(String s) {
		this.mDEFAULT_SHAREDPREFERENCES_NAME = s;
	}
	/**
	 * 获取日志名称前缀
	 * @return 缓存文件夹下日志名称前缀
	 */
	public String getDEFAULT_ERROR_PREFIX() {
		return mDEFAULT_ERROR_PREFIX;
	}
	/**
	 * 设置日志名称前缀
	 * @param s 日志名称前缀
	 */
	public void setDEFAULT_ERROR_PREFIX(String s) {
		this.mDEFAULT_ERROR_PREFIX = s;
	}
	/**
	 * 获取默认上传的日志的接收地址
	 * @return 默认上传的日志的接收地址
	 */
	public String getDEFAULT_UPLOAD_URL() {
		return mDEFAULT_UPLOAD_URL;
	}
	/***
	 * 设置默认上传的日志的接收地址
	 * @param url 默认上传的日志的接收地址
	 */
	public void setDEFAULT_UPLOAD_URL(String url) {
		this.mDEFAULT_UPLOAD_URL = url;
	}

	public String getDEFAULT_USERNAME() {
		return mDEFAULT_USERNAME;
	}

	public void setDEFAULT_USERNAME(String mDEFAULT_USERNAME) {
		this.mDEFAULT_USERNAME = mDEFAULT_USERNAME;
	}

	public String getDEFAULT_APPNAME() {
		return mDEFAULT_APPNAME;
	}

	public void setDEFAULT_APPNAME(String mDEFAULT_APPNAME) {
		this.mDEFAULT_APPNAME = mDEFAULT_APPNAME;
	}

	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private DefaultSetting() {
	    
    }
    /**
     * Double-checked lazy creation: the outer null test skips the lock once the instance exists,
     * and the inner test under the class lock stops two threads that both saw null from each
     * creating one.
     */
    public static DefaultSetting getInstance() {
        if (instance == null){
        	synchronized(DefaultSetting.class) {
        		if (instance == null){ 
        			instance = new DefaultSetting();
        		}
        	}
        }
        return instance;
    }
}
