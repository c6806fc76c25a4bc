package com.garrorix.zkxlib;

public final class Session {

	public static String appKey = "YOUR_APP_KEY";		// 应用ID
	
}
