package com.garrorix.zkxlib.beans;

import java.util.List;

/**
 * Menu reply holding an order id, dish categories in list and dishes in list3.
 */
public class DishCatAll extends StateCode {
	public int orderID;
	public List<DishCat> list;
	public List<Dish> list3; // 推荐菜，仅用于菜品合并后
}
