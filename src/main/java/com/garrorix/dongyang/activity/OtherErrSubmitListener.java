/*
 * Reads the complaint text and an optional phone number from the form, checks them, and only then
 * starts the submit task.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.util.InputValidator;

final class OtherErrSubmitListener implements View.OnClickListener {
	final OtherErrActivity activity;

	OtherErrSubmitListener(OtherErrActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Both values are trimmed and stored on the activity before being checked.
		activity.content = activity.contentEdit.getText()
				.toString().trim();
		activity.phone = activity.phoneEdit.getText()
				.toString().trim();
		if ("".equals(activity.content)) {
			AppNavigator.showToast("请输入投诉信息", new Object[0]);
			return;
		}

		// An empty phone number is allowed. A non-empty one must be exactly 11 digits, so a
		// 10-digit entry is rejected with a toast.
		if (!"".equals(activity.phone)) {
			InputValidator.getInstance();
			if (!InputValidator.isDigitsInRange(11, 11,
					activity.phone)) {
				AppNavigator.showToast("请输入正确的11位手机号码（只包含0~9）", new Object[0]);
				return;
			}
		}
		activity.new OtherErrSubmitTask().execute();
	}
}
