/*
 * Merchant page result holding a key, a brand name, a total and the merchants in list.
 */
package com.garrorix.zkxlib.beans;

import java.util.List;

public class BrandMerchants extends StateCode {
	public String key;
	public String brandName; // 分店没有显示
	public int total;
	public int showUnionAtts; // 判断分店attention按钮是否有连锁店的按钮同时变化
	public int tag;
	public List<Merchant> list;
}
