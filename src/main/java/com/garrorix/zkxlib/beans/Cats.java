/*
 * Category count entry, where list nests further Cats of the same shape.
 */
package com.garrorix.zkxlib.beans;

import java.util.List;

public class Cats extends StateCode {
	public int catID;
	public int num;
	public String catname;
	public List<Cats> list;
}
