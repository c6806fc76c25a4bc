package com.garrorix.zkxlib.beans;

/**
 * Subject entry. type selects how data and path are read.
 */
public class Subject {
	public int id;
	public int type; // 活动类别 0-品牌优惠 1-优惠券 2-成团 3-打包
	public int tag;
	public int num;
	public String logo;
	public String logo2;
	public String tip;
	public String data;
	public String path; // loadWebJS加载的页面
	public String name;
	public String intro;
}
