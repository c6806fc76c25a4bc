/*
 * Group offer with prices as ints and start and end times as strings. More Groupon entries nest in
 * list, so one class serves as both item and page.
 */
package com.garrorix.zkxlib.beans;

import java.util.List;

public class Groupon extends StateCode {
	/**
	 * An explicit version keeps serialized offers readable after field changes.
	 */
	private static final long serialVersionUID = 5429950332343490145L;
	public int id;
	public String product;
	public String logo;
	public String logo2;
	public String startTime;
	public String endTime;
	public String timeHint;
	public int num;
	public int orgPrice;
	public int price;
	public String mer;
	public String intro;
	public int total;
	public String wap;
	public int SP;
	public int WP;
	public String dists;
	public int sourceType; // 解析时添加
	public int isWeb; // 是否支持网络下载 1-支持 0-不支持
	public List<Groupon> list;
}
