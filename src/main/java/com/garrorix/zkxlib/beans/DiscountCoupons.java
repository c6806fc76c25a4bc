package com.garrorix.zkxlib.beans;

import java.util.List;

/**
 * Coupon entry. The selection and display flags below are int codes, not booleans.
 */
public class DiscountCoupons extends StateCode {
	private static final long serialVersionUID = 3054674377481211895L;
	public int id;
	public String title;
	public String tips;
	public String detail;
	public int areaID; // 所在城市
	public String saveHint;
	public String timeHint;
	public String logo;
	public int WP;
	public int SP;
	public int isWeb; // 是否支持网络下载 1-支持 0-不支持
	public int mDowns; // 商城下载量
	/**
	 * Counted separately from mDowns, the mall download count.
	 */
	public int downs; // 爱逛下载量
	public int isDated;
	public int nums; // 余量
	public int total; // 发行总量
	public int viewNums; // 关注量
	public int price; // 原价
	public String tradeName; // 商城合作方
	/**
	 * Any nonzero value shows one of the two states that munit chooses between.
	 */
	public int showDown; // 0-爱逛也不显示 其它显示其中之一
	/**
	 * 0 hides the state entirely, so 0 overrides the other values.
	 */
	public int munit; // 0-试吃不显示商城状态 1-显示商城状态 2-显示爱逛状态
	public int coupType; // 0-普通优惠券 1-实体优惠券
	public String webUrl;
	public List<DiscountCoupons> list;
}
