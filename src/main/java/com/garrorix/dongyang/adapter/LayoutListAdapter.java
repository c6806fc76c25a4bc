package com.garrorix.dongyang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List Adapter base whose rows are inflated from one layout: it holds the items, the inflater and
 * the row layout for its subclasses' getView.
 */
public abstract class LayoutListAdapter<T> extends BaseAdapter {

	/**
	 * Items are held by reference, so subclasses see later changes after notifyDataSetChanged.
	 */
	protected LayoutListAdapter(List<T> items, Context context, int layoutRes) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Throws for a position outside items, as List.get does.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are not stable when the list changes.
		return position;
	}

	protected List<T> items;

	protected LayoutInflater inflater;

	protected int layoutRes;
}
