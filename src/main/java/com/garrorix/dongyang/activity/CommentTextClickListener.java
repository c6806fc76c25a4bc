package com.garrorix.dongyang.activity;

import android.view.View;

final class CommentTextClickListener implements View.OnClickListener {
	final CommentActivity activity;

	CommentTextClickListener(final CommentActivity commentActivity) {
		this.activity = commentActivity;

	}

	/**
	 * Each click starts a new CommentTask with no arguments.
	 */
	public final void onClick(View v) {
		this.activity.new CommentTask(activity).execute(new String[0]);
	}
}
