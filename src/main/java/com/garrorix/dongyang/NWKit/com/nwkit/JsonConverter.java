package com.garrorix.dongyang.NWKit.com.nwkit;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads a JSON object (unquoted keys and single-quoted strings allowed) into a HashMap; whole
 * numbers come out as Integer.
 */
public final class JsonConverter {

	public static <T> T fromJson(String json, Class<T> cls) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (Iterator<String> keys = jsonObject.keys(); keys.hasNext();) {
			String key = keys.next();
			// The copy is one level deep: nested objects stay JSONObject or JSONArray, and JSON
			// null becomes JSONObject.NULL.
			map.put(key, jsonObject.get(key));
		}
		// cls must be HashMap or one of its supertypes, otherwise this throws ClassCastException.
		return cls.cast(map);
	}
}
