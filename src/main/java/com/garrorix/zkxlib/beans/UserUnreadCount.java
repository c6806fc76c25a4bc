package com.garrorix.zkxlib.beans;

/**
 * Status reply that adds only one int count, unreceive.
 */
public class UserUnreadCount extends StateCode {
	public int unreceive; // 未接收数量
}
