/*
 * Generic page wrapper that pairs a total with a list of any element type E.
 */
package com.garrorix.zkxlib.beans;

import java.util.List;

public class Compound<E> extends StateCode {
	public int total;
	public List<E> list;
}
