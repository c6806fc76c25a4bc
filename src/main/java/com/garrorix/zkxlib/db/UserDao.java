/*
 * Turns a User into column values for the zkx_user table, which LocalDatabase uses for both its
 * insert and its update.
 */
package com.garrorix.zkxlib.db;

import android.content.ContentValues;

import com.garrorix.zkxlib.beans.User;

/**
 * 用户对象
 */
public final class UserDao extends BaseDao<User> {

	/**
	 * Keys must match the zkx_user columns and the names that LocalDatabase.loadUser reads back.
	 */
	public static ContentValues toContentValues(User user) {
		ContentValues values = new ContentValues();
		// Fixed id 1 keeps the table to a single profile row, the one that saveUser and loadUser
		// work on.
		values.put("id", 1);
		values.put("userID", user.userID);
		values.put("nickname", user.nickname);
		values.put("handno", user.handNo);
		values.put("isDemo", user.isDemo);
		values.put("cityID", user.cityID);
		values.put("cityName", user.cityName);
		values.put("cityLng", user.cityLng);
		values.put("cityLat", user.cityLat);
		values.put("loginType", user.loginType);
		values.put("loginName", user.loginName);
		values.put("isUpdate", user.isUpdate);
		values.put("status1", user.status1);
		values.put("status2", user.status2);
		values.put("status3", user.status3);
		values.put("status4", user.status4);
		values.put("str1", user.str1);
		values.put("str2", user.str2);
		values.put("str3", user.str3);
		values.put("str4", user.str4);
		return values;
	}

}
