/*
 * Base list adapter that keeps its rows in an ArrayList. Subclasses supply the row views. This
 * class answers the count, item and id from that list and stores the activity and list view for
 * the subclasses.
 */
package com.garrorix.dongyang.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * 统一的列表Adapter基类。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	/**
	 * 构造函数。
	 * 
	 * @param activity 创建此Adapter的Activity。
	 */
	public BaseListAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// With no list set, the adapter reports zero rows, so the list shows empty instead of
		// failing.
		return null != items ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 设置需要列表显示的对象对应的List。
	 * 
	 * @param list
	 *            要显示的信息对应的List。
	 */
	public final void setItems(ArrayList<T> list) {
		// Keeps the given list itself. The list view only redraws after notifyDataSetChanged is
		// called.
		this.items = list;
	}

	/**
	 * 设置需要列表显示的对象数据数组。
	 * 
	 * @param data
	 *            要显示的信息对应的数组。
	 */
	public final void setItemsArray(T[] data) {
		ArrayList<T> list = new ArrayList<T>(data.length);
		for(T t : data) {
			list.add(t);
		}
		this.items = list;
	}

	/**
	 * @param listView
	 *            the listView to set
	 */
	public final void setListView(ListView listView) {
		this.listView = listView;
	}

	/**
	 * 列表显示的数据。
	 */
	protected ArrayList<T> items;

	/**
	 * 此Adapter对应的列表View。
	 */
	protected ListView listView;

	protected Activity activity;
}
