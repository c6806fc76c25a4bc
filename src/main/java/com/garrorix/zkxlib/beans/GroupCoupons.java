package com.garrorix.zkxlib.beans;

/**
 * Group coupon after purchase. info holds the server's reply to each transaction.
 */
public class GroupCoupons extends StateCode {
	public int id;
	public int groupID;
	public String product;
	public String logo2;
	public String startTime;
	public String endTime;
	public int num; // 限客数
	public int orgPrice;
	public int price;
	public String intro;
	public String details;
	public String remind; // 购买说明
	public String useTime; // 消费时间
	public String ctel; // 爱逛券客服电话
	public int merID;
	public String mer;
	public String more; // 特别提醒
	public int state; // 状态 1-待确认 2-已确认 3-待退款 4-已退款
	/**
	 * Adds 3 for expired, which DownCoupons.stateIco does not have.
	 */
	public int stateIco; // 优惠券状态图标 0 - 无图标 1-未有效 2-已有效 3-已过期
	public String NO; // 爱逛券验证码
	public int mDowns; // 商城下载量
	public GroupCoupons info; // 每次交易后返回的信息
	public Merchant merInfo;
}
