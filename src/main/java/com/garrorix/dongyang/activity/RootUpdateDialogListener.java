/*
 * On each click, builds and shows an alert with the update prompt as a centred text view. The
 * alert has a continue-download button and a second button. Both the label and the action of the
 * second button depend on forceUpdate: for a forced update it reads as exit and exits the app;
 * otherwise it offers "later" and cancels the update.
 */
package com.garrorix.dongyang.activity;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrorix.dongyang.R;

final class RootUpdateDialogListener implements View.OnClickListener {
	final RootActivity activity;

	RootUpdateDialogListener(RootActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		String negativeText;
		// RootUpdateCancelListener checks forceUpdate again when clicked, so this label and that
		// action match as long as the flag does not change while the dialog is open.
		if (activity.forceUpdate) {
			negativeText = "退出程序";
		}
		else {
			negativeText = "以后再说";
		}
		TextView message = new TextView(activity);
		message.setText(activity.getString(R.string.update_prompt));
		// The text is centred and fills the dialog's custom view area.
		message.setGravity(Gravity.CENTER);
		// setPadding takes pixel values, so this spacing does not scale with screen density.
		message.setPadding(10, 20, 10, 30);
		message.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		message.setTextAppearance(activity,
				R.style.TextAppear_Theme_Size17_white);
		// Each click creates a new dialog with new listeners. Both listeners hold this listener to
		// reach the activity.
		new AlertDialog.Builder(activity)
				.setView(message)
				.setPositiveButton("继续下载",
						new RootUpdateContinueListener(this))
				.setNegativeButton(negativeText, new RootUpdateCancelListener(this))
				.show();
	}
}
