/*
 * Ordered dish line with num and total. Image width and height are doubles here rather than ints
 * as in Dish, and list nests more lines.
 */
package com.garrorix.zkxlib.beans;

import java.util.List;

public class DishOrder extends StateCode {
	public int id;
	public int merID;
	public String name;
	public String price;
	public int num;
	public int total;
	public String imgUrl;
	public double imgW;
	public double imgH;
	public String lastTime;
	public boolean todel;
	public List<DishOrder> list;
}
