package com.garrorix.dongyang.activity;

import android.os.Handler;
import android.os.Message;

final class CommentBackListener extends Handler {
	final CommentActivity activity;

	CommentBackListener(final CommentActivity commentActivity) {
		this.activity = commentActivity;

	}

	/**
	 * Takes no action for any message value.
	 */
	public final void handleMessage(Message msg) {
		int state = msg.what;
	}
}
