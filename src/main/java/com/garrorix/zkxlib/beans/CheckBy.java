/*
 * Status reply carrying a time string, a download count and an icon state.
 */
package com.garrorix.zkxlib.beans;

public class CheckBy extends StateCode {
	public String utime;
	public int mDowns;
	public int stateIco;
}
