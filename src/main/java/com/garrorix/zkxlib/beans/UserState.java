package com.garrorix.zkxlib.beans;

import java.util.List;

/**
 * Summary counters for the user. list holds the bound third-party accounts.
 */
public class UserState extends StateCode {
	public String nickname;
	public String handNo;
	public int coups; // 收藏量
	public int menus;
	public int msgs; // 未读消息数量
	public int dataper; // 数据完整度
	public int attentions; // 微博、微信的关注
	/**
	 * 1 means the user has ordered through group deals before.
	 */
	public int hasBag; // 是否 有过团购点餐 1-有 0-没有
	public int conchs; // 海螺数
	public List<ShareAccount> list;
}
