/*
 * Parses JSON into the given class with one shared Gson; null or empty input, or a Gson runtime
 * failure, gives null.
 */
package com.garrorix.zkxlib.json;

import com.google.gson.Gson;

/**
 * JSON转换为bean类，数据为空或格式错误时返回null
 */
public final class JsonHelper {

	private static final Gson gson = new Gson();

	public static <T> T json2Bean(String json, Class<T> cls) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			return gson.fromJson(json, cls);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}
}
