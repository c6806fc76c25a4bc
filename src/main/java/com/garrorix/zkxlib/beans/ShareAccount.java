package com.garrorix.zkxlib.beans;

/**
 * Third-party binding, not Serializable.
 */
public class ShareAccount {
	public int site; // 1 - 新浪微博 2-腾讯微博
	public String account; // 名称
	public String token; // 验证信息
	public String rtoken; // 退出第三方登录token，可从手机端清除授权，用户再次登录需输入第三方账户和密码
	/**
	 * Validity in minutes, counted from attachTime.
	 */
	public int outtime; // 有效时间 分钟
	public String attachTime; // 绑定时间
}
