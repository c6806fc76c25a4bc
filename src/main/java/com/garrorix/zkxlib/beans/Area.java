/*
 * Area node that carries the StateCode code and msg alongside its own fields and nests child areas
 * in list.
 */
package com.garrorix.zkxlib.beans;

import java.util.List;

public class Area extends StateCode {
	public int id;
	public int pid;
	public int isH;
	public String name;
	public String pname;
	public int num;  // 商家总数
	public int nullLen;
	public List<Area> list;
}
