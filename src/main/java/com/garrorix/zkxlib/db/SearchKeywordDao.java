/*
 * Turns a keyword item into a zkx_search_keyword row, tagged with the city given to the
 * constructor.
 */
package com.garrorix.zkxlib.db;

import android.content.ContentValues;

import com.garrorix.zkxlib.beans.ItemBase;

/**
 * 搜索关键字对象
 */
public final class SearchKeywordDao extends BaseDao<ItemBase> {

	private int cityID;
	
	public SearchKeywordDao(int cityID) {
		this.cityID = cityID;
	}
	
	/**
	 * item.name goes into keyword and item.id into mer_id.
	 */
	public final ContentValues toContentValues(ItemBase item) {
		ContentValues values = new ContentValues();
		values.put("city_id", cityID);
		values.put("keyword", item.name);
		values.put("mer_id", item.id);
		return values;
	}

}
