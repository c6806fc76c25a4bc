package com.garrorix.zkxlib.beans;

import java.util.List;

/**
 * Message or dialog. objType, objID and objData together describe the navigation target.
 */
public class UserMsg extends StateCode {
	public int id;
	public int dialogID; // 对话id
	public String objData; // 跳转数据
	public int objType; // 跳转类型
	public int objID; // 跳转目标id
	public int fromType; // 对话方类型
	public int fromID; // 对话方id
	public String title; // 标题
	public String content; // 内容
	public String color; // 文字颜色
	public String time; // 发送日期
	public List<UserMsg> list; // 对话列表
	/**
	 * Client-side delete flag. The response does not set it.
	 */
	public boolean todel;
}
