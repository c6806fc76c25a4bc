package com.garrorix.zkxlib.beans;

/**
 * Plain named item holding an id, a parent id, an image and note text.
 */
public class ItemBase {
	public int id;
	public int pid;
	public String name;
	public String Img;
	public String note;
}
