package com.garrorix.zkxlib.beans;

import java.util.List;

/**
 * Dish category that groups its dishes in list2; it is a plain class, not a StateCode.
 */
public class DishCat {
	public int catID;
	public String catName;
	public List<Dish> list2;
	/**** 菜品合并后所需字段 ****/
	public int myHight; // 所在分类的列表高度
	public int curRow;
}
