/*
 * Toggles one message row between closed and slid open on a long press, keeping the adapter's
 * single open row in step.
 */
package com.garrorix.dongyang.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

final class UserMsgLongClickListener implements View.OnLongClickListener {

	@Override
	public final boolean onLongClick(View v) {
		ImageView deleteStub = (ImageView) v.getTag();
		boolean processed = false;
		// Opening shows the delete button and slides the row left, then closes the row opened
		// earlier. That close must happen before openPosition is replaced, because closeOpenRow
		// finds the row through it.
		if(!adapter.openedRows.get(position, false)) {
			/**
			 * 原来是闭合状态
			 */
			deleteStub.setVisibility(View.VISIBLE);
			adapter.animateSwipe(v, position, - adapter.swipeWidth);
			adapter.openedRows.put(position, true);
			v.setPressed(false);
			processed = true;
			if( ListView.INVALID_POSITION != adapter.openPosition) {
				adapter.closeOpenRow(parent);
				adapter.openedRows.put(adapter.openPosition, false);
			}
			adapter.openPosition = position;
		} else if(adapter.openedRows.get(position, false)) {
			/**
			 * 原来是打开状态，需要恢复原来的状态
			 */
			deleteStub.setVisibility(View.GONE);
			// Closing slides the row back, passing its own position, and leaves no row open.
			adapter.animateSwipe(v, position, 0);
			adapter.openedRows.put(position, false);
			v.setPressed(false);
			processed = true;
			adapter.openPosition = ListView.INVALID_POSITION;
		}
		return processed;
	}

	UserMsgLongClickListener(UserMsgAdapter adapter, int position, ViewGroup parent) {
		this.adapter = adapter;
		this.position = position;
		this.parent = parent;
	}

	private final int position;
	final UserMsgAdapter adapter;
	private final ViewGroup parent;
}
