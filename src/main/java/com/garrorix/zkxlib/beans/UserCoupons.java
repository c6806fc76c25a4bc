/*
 * User coupon record that also serves as its own page. Total and list hold nested UserCoupons,
 * while the other fields describe a single coupon.
 */
package com.garrorix.zkxlib.beans;

import java.util.List;

public class UserCoupons extends StateCode {
	private static final long serialVersionUID = -6335246799792776015L;
	public int total;
	public int downType; // 0-爱逛优惠 1-商城优惠
	public int downID;
	public String tradeNo;
	public String mer; // 商家名
	public String logo; // 优惠券logo
	public String intro; // 优惠券名
	public String timeHint;
	public String stateHint; // 状态提示
	public String ico; // 状态图标
	public int state;
	public List<UserCoupons> list; // 优惠券列表
}
