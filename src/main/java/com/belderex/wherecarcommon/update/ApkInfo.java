/*
 * Plain data holder for an app package: its name, version string, path and a check number, each
 * read and written through its own getter and setter.
 */
package com.belderex.wherecarcommon.update;

/**
 * app信息
 * 
 * 
 */
public class ApkInfo {

	/**
	 * apk名称
	 */
	private String apkName;
	/**
	 * apk版本号
	 */
	private String apkVer;
	/**
	 * apk路径
	 */
	private String apkPath;

	/**
	 * apk验证码
	 */
	private int apkCheckNum;

	public String getApkName() {
		return apkName;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public String getApkVer() {
		return apkVer;
	}

	public void setApkVer(String apkVer) {
		this.apkVer = apkVer;
	}

	public String getApkPath() {
		return apkPath;
	}

	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}

	/**
	 * As an int field, the check number reads as 0 until setApkCheckNum is called.
	 */
	public int getApkCheckNum() {
		return apkCheckNum;
	}

	public void setApkCheckNum(int apkCheckNum) {
		this.apkCheckNum = apkCheckNum;
	}
}
