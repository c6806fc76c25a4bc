/*
 * Login button handler. It reads and trims the account text and shows a toast when that text is
 * empty; otherwise it reads the password and starts a ManualLoginTask on the activity.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

final class LoginClickListener implements View.OnClickListener {

	final LoginOtherActivity loginOtherActivity;

	LoginClickListener(LoginOtherActivity loginOtherActivity) {
		this.loginOtherActivity = loginOtherActivity;
	}

	@Override
	public final void onClick(View view) {

		loginOtherActivity.inputHandNo = loginOtherActivity.handNoEdit.getText().toString().trim();

		// Because of trim(), an account made only of spaces counts as empty; the password gets no
		// such check.
		if (loginOtherActivity.inputHandNo == null || "".equals(loginOtherActivity.inputHandNo)) {

			AppNavigator.INSTANCE.showToast("请输入帐号", new Object[0]);
		}
		else {

			loginOtherActivity.inputPassword = loginOtherActivity.passwordEdit.getText().toString().trim();

			// The trimmed account and password are stored on the activity before the task is
			// started.
			loginOtherActivity.new ManualLoginTask(loginOtherActivity).execute();
		}
	}

}
