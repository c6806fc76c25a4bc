package com.garrorix.zkxlib.beans;

import java.util.List;

/**
 * User card page holding a total, VIP cards in list2 and credit cards in list.
 */
public class UserCard extends StateCode {
	private static final long serialVersionUID = 3405730208904645812L;
	public int total;
	public List<CardVIP> list2; // 优惠卡
	public List<CreditCard> list; // 信用卡
}
