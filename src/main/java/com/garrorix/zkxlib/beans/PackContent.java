package com.garrorix.zkxlib.beans;

/**
 * Plain pack entry holding type, tag, logo, intro, data and name.
 */
public class PackContent {
	public int id;
	public int type;
	public int tag;
	public String logo;
	public String intro;
	public String data;
	public String name;
}
