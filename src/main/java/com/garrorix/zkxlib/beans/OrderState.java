package com.garrorix.zkxlib.beans;

/**
 * 1 means paid. Compare with DownCoupons.isPaid, where 2 means unpaid.
 */
public class OrderState extends StateCode {
	public int isPaid; // 是否已支付 1-是 0-否
}
