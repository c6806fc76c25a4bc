/*
 * Shows the update prompt dialog: a centered TextView with the update_prompt text, a positive
 * button, and a negative button whose label depends on AppNavigator.hasUpdate.
 */
package com.garrorix.dongyang.activity;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;

final class UpdateDialogClickListener implements View.OnClickListener {
	final AboutActivity activity;
	
	UpdateDialogClickListener(AboutActivity aboutActivity) {
		this.activity = aboutActivity;
	}

	@Override
	public void onClick(View v) {
		// Only the negative label changes with hasUpdate; the same UpdateExitDialogListener
		// handles that button either way.
		String string = AppNavigator.hasUpdate ? "退出程序" : "以后再说";
		TextView message = new TextView(activity);
		message.setText(activity.getString(R.string.update_prompt));
		message.setGravity(Gravity.CENTER);
		message.setPadding(10, 20, 10, 30);
		message.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		message.setTextAppearance(activity, R.style.TextAppear_Theme_Size17_white);
		AlertDialog.Builder updateDialog = new AlertDialog.Builder(activity); // 构建对话框
		// Both button listeners receive this click listener, which holds the activity.
		updateDialog.setView(message).setPositiveButton("继续下载", new NoOpDialogClickListener(this))
				.setNegativeButton(string, new UpdateExitDialogListener(this))
				.show();
	}
}
