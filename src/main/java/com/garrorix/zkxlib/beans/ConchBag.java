/*
 * Status reply that adds only a conch count to code and msg.
 */
package com.garrorix.zkxlib.beans;

public class ConchBag extends StateCode {
	public int conchs;
}
