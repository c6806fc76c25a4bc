package com.garrorix.zkxlib.beans;

/**
 * Update check reply carrying the isCompel flag and a url.
 */
public class Update extends StateCode {
	public int isCompel; // 0-不强制更新，1-强制更新
	public String url;
}
