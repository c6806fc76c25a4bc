/*
 * Shows a two-item dialog, take photo or pick from album, whose choice reaches the activity's
 * dialogClickListener as index 0 or 1.
 */
package com.garrorix.dongyang.activity;

import android.app.AlertDialog;
import android.view.View;

final class CommentPicClickListener implements View.OnClickListener {
	final CommentActivity activity;

	CommentPicClickListener(final CommentActivity commentActivity) {
		this.activity = commentActivity;

	}

	public final void onClick(View v) {
		String[] items = { "手机拍照", "相册选择" };
		new AlertDialog.Builder(this.activity).setItems(items,
				this.activity.dialogClickListener).show();
	}
}
