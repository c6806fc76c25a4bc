package com.garrorix.zkxlib.beans;

/**
 * Trade info returned when an order is created.
 */
public class Order extends StateCode {
	public String tradeNo;
	public String seller;
	public int hint; // 是否弹出网络提示 1-弹出 0-不弹
}
