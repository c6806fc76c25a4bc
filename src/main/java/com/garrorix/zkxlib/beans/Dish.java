/*
 * Dish item with price and unit kept as strings and image height and width as ints. List nests
 * more Dish records, and tips is a String even though its listed codes are numbers.
 */
package com.garrorix.zkxlib.beans;

import java.util.List;

public class Dish extends StateCode {
	public int id;
	public int pid;
	public String pname;
	public int type;
	public String name;
	public String price;
	public String unit;
	public int isRec; // 1-推荐 0-不推荐
	public String tips; // 1-辛辣 2-甜 0-无
	public int tip;
	public int orderN;
	public int catID;
	public String catName;
	public String imgUrl;
	public int imgH;
	public int imgW;
	public List<Dish> list;
	public int noteType; // 可否添加备注 0：否 1：是
	/**** 菜品合并后所需字段 ****/
	public String imgUrl1;
	public int myIndex;
}
