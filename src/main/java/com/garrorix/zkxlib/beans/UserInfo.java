package com.garrorix.zkxlib.beans;

/**
 * User profile with contact fields as strings, sex as an int and the conch balance. A fixed
 * serialVersionUID keeps saved profiles readable.
 */
public class UserInfo extends StateCode {
	private static final long serialVersionUID = 7774383671391421233L;
	public String nickname;
	public String handNo;
	public int sex;
	public String email;
	public String mobile;
	public String school;
	public String add;
	public String corp;
	public String sign;
	public String qq;
	public String birthday;
	public int conchs; // 海螺余额
}
