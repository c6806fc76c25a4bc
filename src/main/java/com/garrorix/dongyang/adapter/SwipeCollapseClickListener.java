/*
 * Handles a tap on a message row's delete button. It slides the open row back and asks for a
 * 0x1000 message once a swipe animation ends.
 */
package com.garrorix.dongyang.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

final class SwipeCollapseClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		// 收起已经打开的条目，动画结束后通知handler
		if( ListView.INVALID_POSITION != adapter.openPosition) {
			adapter.closeOpenRow(parent);
			adapter.openedRows.put(adapter.openPosition, false);
		}
		adapter.openPosition = ListView.INVALID_POSITION;
		// The end callback runs later on the main thread, so setting the flag after the animation
		// has started still takes effect.
		adapter.pendingCollapse = true;
	}

	SwipeCollapseClickListener(UserMsgAdapter adapter, ViewGroup parent) {
		this.adapter = adapter;
		this.parent = parent;
	}

	final UserMsgAdapter adapter;
	private final ViewGroup parent;
}
