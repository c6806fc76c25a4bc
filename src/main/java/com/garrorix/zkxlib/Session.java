/*
 * Mutable static app key and service base URL, read by ApiClient when it builds URLs.
 */
package com.garrorix.zkxlib;

public final class Session {

	public static String appKey = "YOUR_APP_KEY";		// 应用ID
	public static String serviceUrl = "http://api.shop.example/";	// 服务地址
	
}
