/*
 * Credit card item with the isSel selection flag, nesting more cards in list.
 */
package com.garrorix.zkxlib.beans;

import java.util.List;

public class CreditCard extends StateCode {
	private static final long serialVersionUID = -4466461729754725843L;
	public int id;
	public String name;
	public String path;
	public int isSel; // 1-选中 0-未选中
	public List<CreditCard> list;
}
