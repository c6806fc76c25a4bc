/*
 * VIP card item that can also carry child cards in list, together with a total.
 */
package com.garrorix.zkxlib.beans;

import java.util.List;

public class CardVIP extends StateCode {
	/**
	 * Pinned so that field edits keep previously serialized cards readable.
	 */
	private static final long serialVersionUID = 4281980730216925678L;
	public int id;
	public int brandID;
	public int merID;
	public int carID;
	public String logo;
	public String title;
	public String detail;
	public String endTime;
	public String detail2; // 实体卡精简内容
	public String endTime2;
	public int total;
	public List<CardVIP> list;
}
