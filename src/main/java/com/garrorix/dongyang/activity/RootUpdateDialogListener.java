package com.garrorix.dongyang.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrorix.dongyang.R;

/**
 * Shows the update prompt; the negative button text depends on whether the update is forced.
 */
final class RootUpdateDialogListener implements View.OnClickListener {
	final RootActivity activity;

	RootUpdateDialogListener(RootActivity paramActivity) {
		activity = paramActivity;
	}

	public final void onClick(View paramView) {
		String str;
		// With a forced update, declining means leaving the app, so the button says so.
		if (activity.forceUpdate) {
			str = "退出程序";
		}
		else {
			str = "以后再说";
		}
		TextView localTextView = new TextView(activity);
		localTextView.setText(activity.getString(R.string.update_prompt));
		// Gravity 17 is center; the layout parameters -1 make the text view fill its parent.
		localTextView.setGravity(17);
		localTextView.setPadding(10, 20, 10, 30);
		localTextView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		localTextView.setTextAppearance(activity,
				R.style.TextAppear_Theme_Size17_white);
		new AlertDialog.Builder(activity)
				.setView(localTextView)
				.setPositiveButton("继续下载",
						new RootUpdateContinueListener(this))
				.setNegativeButton(str, new RootUpdateCancelListener(this))
				.show();
	}
}
