/*
 * Brand summary that holds coupon, VIP card and groupon lists in list, list2 and list3, plus
 * separate per-kind counts.
 */
package com.garrorix.zkxlib.beans;

import java.util.List;

public class BrandDetail extends StateCode {
	public int unionID;
	public int cardNum;
	public int coupNum;
	public int groupNum;
	public int CPP; // 消费指数
	public String brandName;
	public String cats;
	public String ico;
	public List<DiscountCoupons> list;
	public List<CardVIP> list2;
	public List<Groupon> list3;
}
