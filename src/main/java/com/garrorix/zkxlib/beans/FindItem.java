package com.garrorix.zkxlib.beans;

/**
 * Plain, non-serializable item holding ids, data, a name and intro text.
 */
public class FindItem {
	public int id;
	public int objID; // loadWebJS页面id
	public String objData;
	public String name;
	public String intro;
}
