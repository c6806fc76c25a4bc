/*
 * Checks the three trimmed password fields on submit. When all pass and the two new entries match,
 * it runs ChangePwdTask with the old and the new password.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.util.InputValidator;

final class SubmitClickListener implements View.OnClickListener {
	final ChangePwdActivity activity;

	SubmitClickListener(final ChangePwdActivity changePwdActivity) {
		this.activity = changePwdActivity;

	}

	public final void onClick(View v) {
		String oldPassword = activity.oldPwdEdit.getText().toString().trim();
		String newPassword = activity.newPwdEdit.getText().toString().trim();
		String confirmPasword = activity.confirmPwdEdit.getText().toString().trim();

		// Each field must pass isAlphanumeric; any failure shows the format toast instead.
		if (InputValidator.getInstance().isAlphanumeric(oldPassword)
				&& InputValidator.getInstance().isAlphanumeric(newPassword)
				&& InputValidator.getInstance().isAlphanumeric(confirmPasword)) {

			// If the new and confirm entries differ, a toast is shown and no task starts.
			if (newPassword.equals(confirmPasword)) {
				activity.new ChangePwdTask(activity).execute(new String[] { oldPassword,
						newPassword });

			} else
				AppNavigator.INSTANCE.showToast("新密码输入不一致", new Object[0]);
		} else {
			AppNavigator.INSTANCE.showToast("密码由0~12位英文字母或数字组成",
					new Object[0]);
		}

	}
}
