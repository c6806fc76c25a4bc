/*
 * Detailed group offer that can nest another GrouponInfo in info and a Merchant in info1. A single
 * reply can therefore carry two levels of offer data plus merchant data.
 */
package com.garrorix.zkxlib.beans;

public class GrouponInfo extends StateCode {
	private static final long serialVersionUID = 2322900117050107463L;
	// 实体
	public int id;
	public String product;
	public String logo2;
	public String startTime;
	public String endTime;
	public String timeHint;
	public String remind; // 消费提醒
	public int orgPrice;
	public int price;
	public String intro;
	public String mer; // 合作方
	public String more;
	public String details;
	public int WP;
	public int SP;
	public int merID;
	public String ctel; // 客服电话
	public int num; // 限客数 0-不限
	// 其它实体
	public GrouponInfo info; // 回调返回的数据
	public Merchant info1; // 教育包等展开成团列表时的商家信息
}
