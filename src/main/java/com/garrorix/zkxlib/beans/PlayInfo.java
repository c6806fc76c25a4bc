/*
 * Activity record with object ids, times as strings and prices as ints. Info nests one more
 * PlayInfo, and the type itself places no limit on nesting depth.
 */
package com.garrorix.zkxlib.beans;

// 通用的活动（主要用于成团之前的免费活动）
public class PlayInfo extends StateCode {
	public int playID; // 活动类别
	public int objID;  // 活动id
	public String title;
	public String logo; // 活动跳转理由
	public String startTime;
	public String endTime;
	public int WP;
	public int SP; // 限客数
	public String intro;
	public String details;
	public String now; // 最新进展
	public PlayInfo info; // 每次交易后返回的信息
	public int orgPrice;
	public int price;
	public String merName;
	public int merID;
	public int objType; // 活动类型
	public int state; // 状态
	public int num; // 数量
}
