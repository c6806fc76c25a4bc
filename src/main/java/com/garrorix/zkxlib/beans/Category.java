/*
 * Category node shaped like Area but without num, nesting child categories in list.
 */
package com.garrorix.zkxlib.beans;

import java.util.List;

public class Category extends StateCode {
	public int id;
	public int pid;
	public int isH;
	public String name;
	public String pname;
	public int nullLen;
	public List<Category> list;
}
