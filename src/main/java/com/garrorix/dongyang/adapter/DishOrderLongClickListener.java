/*
 * Toggles one dish order row between closed and slid open on a long press, keeping the adapter's
 * single open row in step.
 */
package com.garrorix.dongyang.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

final class DishOrderLongClickListener implements View.OnLongClickListener {

	@Override
	public final boolean onLongClick(View view) {
		ImageView deleteStub = (ImageView) view.getTag();
		boolean processed = false;

		// Opening shows the delete button and slides the row left by swipeWidth, then closes any
		// row opened before. closeOpenRow must run before openPosition is overwritten, because it
		// finds that earlier row through it.
		if(!adapter.openedRows.get(position, false)) {
			/**
			 * 原来是闭合状态，进行打开操作。
			 */
			deleteStub.setVisibility(View.VISIBLE);
			adapter.animateSwipe(view, - adapter.swipeWidth);
			adapter.openedRows.put(position, true);
			view.setPressed(false);
			processed = true;
			if( ListView.INVALID_POSITION != adapter.openPosition) {
				adapter.closeOpenRow(parent);
				adapter.openedRows.put(adapter.openPosition, false);
			}
			adapter.openPosition = position;
		} else if(adapter.openedRows.get(position, false)) {
			/**
			 * 原来是打开状态，进行隐藏操作。
			 */
			deleteStub.setVisibility(View.GONE);
			// Closing slides the open row back and leaves no row open.
			adapter.animateSwipe(view, 0);
			adapter.openedRows.put(position, false);
			view.setPressed(false);
			processed = true;
			adapter.openPosition = ListView.INVALID_POSITION;
		}
		return processed;
	}

	DishOrderLongClickListener(DishOrderAdapter adapter, int position, ViewGroup parent) {
		this.adapter = adapter;
		this.position = position;
		this.parent = parent;
	}

	private final int position;
	final DishOrderAdapter adapter;
	private final ViewGroup parent;
}
