/*
 * Holds the one Application object, stored in onCreate, and two static shared values: a
 * string-keyed cache map, which getCache returns itself, and an AppCacheFlags object that any code
 * may read or change.
 */
package com.garrorix.dongyang;

import android.app.Application;

import com.garrorix.dongyang.util.AppCacheFlags;

import java.util.HashMap;

/**
 * 应用程序：进程内唯一的实例、共享的数据缓存及重新加载标志
 */
public final class CrashApplication extends Application {

	private static CrashApplication instance;

	// 缓存：分类、商圈、地图商户、热门关键字等，城市改变时清空
	public static HashMap<String, Object> globalMap = new HashMap<String, Object>();

	public static AppCacheFlags flags = new AppCacheFlags();

	public static CrashApplication getInstance() {
		return instance;
	}

	public static HashMap<String, Object> getCache() {
		return globalMap;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Until this runs, getInstance returns null.
		instance = this;
	}
}
