/*
 * Clear button handler that empties only the old password field on the change password screen.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
	final ChangePwdActivity activity;

	ClearClickListener(final ChangePwdActivity changePwdActivity) {
		this.activity = changePwdActivity;

	}

	public final void onClick(View v) {
		activity.oldPwdEdit.setText("");
	}
}
