/*
 * Merchant record that combines listing fields, detail fields and chain data. It nests more
 * merchants in list. DownCoupons, GroupCoupons and GrouponInfo embed it as a sub-object.
 */
package com.garrorix.zkxlib.beans;

import java.util.List;

public class Merchant extends StateCode {
	public int id;
	public int isCoup; // 有无优惠券标签 0-无标签 1-有标签
	public int isCard; // 有无会员卡标签
	public int isMenu; // 有无试吃票标签
	public int isGroup; // 有无成团标签 0-无 1-有
	public String name;
	public int cityID;
	public int groupID;
	public int groupNum;
	public int imgNum;
	public String area;
	public String add;
	public String recs; // 推荐菜品
	public String cats;
	public String coupons; // 活动
	public String bgImg;
	public String ico;
	public int commNum;
	public int brandID;
	public int isUnion; // 是否是连锁店 1-是 0-不是
	public int total;
	public int discNum;
	/**
	 * Held as an int, so any fractional distance is dropped before it reaches this field.
	 */
	public int dist; // 距离
	public String tel;
	public String ctel;
	public double lat;
	public double lng;
	public String intro;
	public String discount;
	public int coupNum;
	/**
	 * The same type is nested here, so one merchant object can hold a whole page of merchants.
	 */
	public List<Merchant> list;
	public String g800Url;
	public int CPP;
	public int isAtt; // 连锁店是否被关注
	public String dists;
	public int unionID;
}
