/*
 * Status reply that adds a single orderID to code and msg.
 */
package com.garrorix.zkxlib.beans;

public class OrderID extends StateCode {
	public int orderID;
}
