/*
 * Listens for the end of a message row's swipe animation. If a collapse was requested, it posts
 * 0x1000 with the row position to the adapter's handler. It clears the request after every
 * animation.
 */
package com.garrorix.dongyang.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Message;

final class SwipeAnimationListener extends AnimatorListenerAdapter {

	@Override
	public final void onAnimationEnd(Animator animation) {
		if(adapter.pendingCollapse) {
			Message msg = adapter.handler.obtainMessage();
			msg.what = 0x1000;
			msg.arg1 = position;
			msg.sendToTarget();
		}
		adapter.pendingCollapse = false;
	}

	SwipeAnimationListener(UserMsgAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	final UserMsgAdapter adapter;
	private final int position;
}
