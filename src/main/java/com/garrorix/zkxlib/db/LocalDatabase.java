/*
 * Keeps local app state in a private SQLite database: one user profile row with id 1, and recent
 * search keywords kept per city. The constructor creates both tables, so it must run before the
 * static methods use them. Each static method opens the database, does one job and closes it
 * again, so no connection is shared between calls. Row values come from UserDao and
 * SearchKeywordDao; loadUser and loadSearchKeywords map columns back onto beans by column name.
 */
package com.garrorix.zkxlib.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrorix.zkxlib.beans.ItemBase;
import com.garrorix.zkxlib.beans.User;

import java.util.ArrayList;
import java.util.List;

public final class LocalDatabase {

	/**
	 * Only sets up the schema; the connection it opens is closed at the end and nothing is kept on
	 * the instance.
	 */
	public LocalDatabase(Context context) {
		SQLiteDatabase db = context.openOrCreateDatabase(ZKX, Context.MODE_PRIVATE, null);
		// Column names here must match those written by UserDao.toContentValues and read by
		// loadUser.
		db.execSQL(
			"CREATE TABLE IF NOT EXISTS zkx_user (" +
				"id 		INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"userID 	LONG, " +
				"nickname 	VARCHAR, " +
				"handno 	VARCHAR, " +
				"isDemo 	INTEGER, " +
				"cityID 	INTEGER, " +
				"cityName 	VARCHAR, " +
				"cityLng 	REAL, " +
				"cityLat 	REAL, " +
				"loginType 	INTEGER, " +
				"loginName 	VARCHAR, " +
				"isUpdate 	INTEGER, " +
				"status1 	INTEGER, " +
				"status2 	INTEGER, " +
				"status3 	INTEGER, " +
				"status4 	INTEGER, " +
				"str1 		VARCHAR, " +
				"str2 		VARCHAR, " +
				"str3 		VARCHAR, " +
				"str4 		VARCHAR " +
			");");
		// Each row is one saved keyword for a city; mer_id holds the item's id.
		db.execSQL(
			"CREATE TABLE IF NOT EXISTS zkx_search_keyword (" +
				"id 		INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"city_id 	INTEGER, " +
				"keyword 	VARCHAR, " +
				"mer_id 	INTEGER " +
			");");
		db.close();
	}
	
	/** 数据库名称 */
	private static final String ZKX = "zkx4lib";
			
	/** 表名: 用户表 */
	private static final String ZKX_USER = "zkx_user";
	
	/** 数据库表：搜索关键词， 最近搜索 纪录 */
	private static final String ZKX_SEARCH_KEYWORD = "zkx_search_keyword";
	
	/**
	 * 保存用户资料
	 * @param context appCtx
	 * @param user 用户资料
	 */
	public static void saveUser(Context context, User user) {
		SQLiteDatabase db = context.openOrCreateDatabase(ZKX, Context.MODE_PRIVATE, null);
		if (db != null) {
			ContentValues values = new ContentValues();
			// The values include id 1, so an insert creates exactly the row that the update
			// targets.
			values.putAll(UserDao.toContentValues(user));
			String whereClause = "id=?";
			String[] whereArgs ={"1"};
			// update returns the number of rows changed; 0 means row 1 does not exist yet, so the
			// same values are inserted instead.
			int update = db.update(ZKX_USER, values, whereClause, whereArgs);
			if (update == 0) {
				db.insert(ZKX_USER, null, values);
			}
			db.close();
		}
	}
	
	/**
	 * 加载用户资料，不存在时写入一条空记录
	 * @param context appCtx
	 * @return 备份好的用户资料实体
	 */
	public static User loadUser(Context context) {
		// If no row is found, this default User is both stored and returned.
		User user = new User();
		SQLiteDatabase db = context.openOrCreateDatabase(ZKX, Context.MODE_PRIVATE, null);
		if (db != null) {
			Cursor cursor = db.query(ZKX_USER, null, 
					"id = ?", new String[] { "1" }, null, null, null);
			// With no stored profile, a blank row is written so that later saveUser calls find row
			// 1 and update it.
			if (cursor == null || cursor.getCount() == 0) {
				ContentValues values = new ContentValues();
				values.putAll(UserDao.toContentValues(user));
				db.insert(ZKX_USER, null, values);
			} else {
				// Only the first matching row is read; with the id 1 filter there is at most one.
				if (cursor.moveToNext()) {
					// Indices are looked up by name, so the mapping holds even if the table's
					// column order changes.
					int indexUserID = cursor.getColumnIndex("userID");		
					int indexNickName = cursor.getColumnIndex("nickname");
					int indexHandNo = cursor.getColumnIndex("handno");
					int indexIsDemo = cursor.getColumnIndex("isDemo");
					int indexCityID = cursor.getColumnIndex("cityID");		
					int indexCityName = cursor.getColumnIndex("cityName");
					int indexCityLng = cursor.getColumnIndex("cityLng");
					int indexCityLat = cursor.getColumnIndex("cityLat");
					int indexLoginType = cursor.getColumnIndex("loginType");
					int indexLoginName = cursor.getColumnIndex("loginName");
					int indexIsUpdate = cursor.getColumnIndex("isUpdate");
					int indexStatus1 = cursor.getColumnIndex("status1"); 
					int indexStatus2 = cursor.getColumnIndex("status2"); 
					int indexStatus3 = cursor.getColumnIndex("status3"); 
					int indexStatus4 = cursor.getColumnIndex("status4"); 
					int indexStr1 = cursor.getColumnIndex("str1");
					int indexStr2 = cursor.getColumnIndex("str2");
					int indexStr3 = cursor.getColumnIndex("str3");
					int indexStr4 = cursor.getColumnIndex("str4"); 
					user.userID = cursor.getLong(indexUserID);
					user.nickname = cursor.getString(indexNickName);
					user.handNo = cursor.getString(indexHandNo);
					user.isDemo = cursor.getInt(indexIsDemo);
					user.cityID = cursor.getInt(indexCityID);
					user.cityName = cursor.getString(indexCityName);
					user.cityLng = cursor.getDouble(indexCityLng);
					user.cityLat = cursor.getDouble(indexCityLat);
					user.loginType = cursor.getInt(indexLoginType);
					user.loginName = cursor.getString(indexLoginName);
					user.isUpdate = cursor.getInt(indexIsUpdate);
					user.status1 = cursor.getInt(indexStatus1);
					user.status2 = cursor.getInt(indexStatus2);
					user.status3 = cursor.getInt(indexStatus3);
					user.status4 = cursor.getInt(indexStatus4);
					user.str1 = cursor.getString(indexStr1);
					user.str2 = cursor.getString(indexStr2);
					user.str3 = cursor.getString(indexStr3);
					user.str4 = cursor.getString(indexStr4);
				}
			}
			cursor.close();
			db.close();
		}
		return user;
	}
	
	/**
	 * 保存搜索关键字
	 * @param context appCtx
	 * @param item 关键字
	 * @param cityID 城市ID
	 */
	public static void saveSearchKeyword(Context context, ItemBase item, int cityID) {
		SQLiteDatabase db = context.openOrCreateDatabase(ZKX, Context.MODE_PRIVATE, null);
		if (db != null) {
			ContentValues values = new ContentValues();
			SearchKeywordDao searchKeywordDao = new SearchKeywordDao(cityID);
			values.putAll(searchKeywordDao.toContentValues(item));
			// The same city and keyword arguments serve both the lookup and the delete below.
			String[] whereArgs = {String.valueOf(cityID), item.name};
			Cursor cursor = db.rawQuery(
					"select * from " + ZKX_SEARCH_KEYWORD + 
					" where city_id = ? and keyword = ?", whereArgs);
			// The first delete removes every matching row, so later loop passes delete nothing.
			while (cursor.moveToNext()) {			// 删除已存在的相同关键字
				db.delete(ZKX_SEARCH_KEYWORD, "city_id = ? and keyword = ?", whereArgs);
			}
			cursor.close();
			// Inserting after the delete gives the keyword a new, higher autoincrement id, so it
			// comes first in loadSearchKeywords; for example, if "noodle" had id 3 and the highest
			// id is 7, saving it again removes id 3 and adds id 8.
			db.insert(ZKX_SEARCH_KEYWORD, null, values);
			db.close();
		}
	}
	
	/**
	 * 加载搜索关键字
	 * @param context appCtx
	 * @return 最近搜索关键字集合
	 * @param cityID 城市ID
	 */
	public static List<ItemBase> loadSearchKeywords(Context context, int cityID) {
		// Returned empty, never null, when the city has no saved keywords.
		List<ItemBase> list = new ArrayList<ItemBase>();
		SQLiteDatabase db = context.openOrCreateDatabase(ZKX, Context.MODE_PRIVATE, null);
		if (db != null) {
			Cursor cursor = db.query(ZKX_SEARCH_KEYWORD, null, "city_id = ?", 
					new String[]{String.valueOf(cityID)}, null, null, "id desc");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int indexKeyword = cursor.getColumnIndex("keyword");
					int indexMerID = cursor.getColumnIndex("mer_id");
					ItemBase item = new ItemBase();
					item.name = cursor.getString(indexKeyword);
					// mer_id becomes the item id, reversing SearchKeywordDao.toContentValues.
					item.id = cursor.getInt(indexMerID);
					list.add(item);
				}
			}
			cursor.close();
			db.close();
		}
		return list;
	}
	
	/**
	 * 删除一条消息
	 * @param activity 当前活动
	 * @param id 消息ID
	 * @param userID 用户ID
	 */
	public static void deleteMessage(Activity activity, int id, long userID) {
		SQLiteDatabase db = activity.openOrCreateDatabase(ZKX, Context.MODE_PRIVATE, null);
		if (db != null) {
			// The table name depends on the user, e.g. userID 42 gives table zkx_message42; the
			// message_id column is matched against id.
			db.delete("zkx_message" + userID, " message_id = ? ", 
					new String[]{String.valueOf(id)});
			db.close();
		}
	}
}
