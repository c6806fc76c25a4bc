/*
 * Handler bound to the comment screen; it receives messages but takes no action on any of them.
 */
package com.garrorix.dongyang.activity;

import android.os.Handler;
import android.os.Message;

final class CommentHandler extends Handler {
	final CommentActivity activity;

	CommentHandler(final CommentActivity commentActivity) {
		this.activity = commentActivity;

	}

	public final void handleMessage(Message msg) {
	}
}
