/*
 * Holds one crash report as three strings fixed at construction, with getters only.
 */
package com.zaldatra.android.exception;

/**
 * One crash: the app name and user from DefaultSetting and the stack trace text.
 */
public class Error {
	private String appName;
	/**
	 * ErrorCapture fills this with DEFAULT_USERNAME from DefaultSetting.
	 */
	private String phoneNumber;
	private String content;

	public Error(String appName, String phoneNumber, String content) {
		this.appName = appName;
		this.phoneNumber = phoneNumber;
		this.content = content;
	}

	public String getAppName() {
		return appName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getContent() {
		return content;
	}
}
