/*
 * City record with coordinates as doubles and a wap link, nesting child cities in list.
 */
package com.garrorix.zkxlib.beans;

import java.util.List;

public class City extends StateCode {
	public int id;
	public int isH;
	public int isGroup;
	public int isWap;
	public double cityLat;
	public double cityLng;
	public String name;
	public String PY;
	public String wapUrl;
	public List<City> list;
}
