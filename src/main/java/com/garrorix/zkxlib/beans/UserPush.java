package com.garrorix.zkxlib.beans;

/**
 * Push payload, using the same navigation triple as UserMsg.
 */
public class UserPush extends StateCode {
	private static final long serialVersionUID = -1843429358465269289L;
	public int objID; // 跳转目标id
	public int objType; // 跳转目标子类型
	public String objData; // 跳转目标数据
	public int fromType; // 对话方类型
	public int fromID; // 对话方id
	public String title; // 标题
	public String content; // 内容
	public String color; // 文字颜色
}
