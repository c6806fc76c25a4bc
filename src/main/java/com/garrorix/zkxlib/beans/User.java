package com.garrorix.zkxlib.beans;

/**
 * Logged-in user. String fields default to "" so they are non-null until reassigned.
 */
public class User extends StateCode {
	/**
	 * long, while other beans use int user ids.
	 */
	public long userID;
	public String nickname = "";
	public String handNo = "";
	public int cityID;
	public String cityName = "";
	public String loginName = "";
	public int loginType;
	public int isUpdate; // 客户端是否需要更新
	public int isDemo; // 客户端版本 1-演示版
	/**
	 * status1 to status4 each pair with str1 to str4. 1 shows the bar's text.
	 */
	public int status1; // 状态栏1 1-显示 0-隐藏
	public String str1 = "";
	public int status2; // 状态栏2 1-显示 0-隐藏
	public String str2 = "";
	public int status3; // 状态栏3 1-显示 0-隐藏
	public String str3 = "";
	public int status4; // 状态栏4 1-显示 0-隐藏
	public String str4 = "";
	public int msgs;
	public int isWap;
	public String wapUrl;
	/**
	 * Defaults to 0.0 until the server sets them.
	 */
	public double cityLat;
	public double cityLng;
}
