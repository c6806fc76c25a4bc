/*
 * Click handler for the login home screen that routes through the AppNavigator singleton by
 * activity index, so no Intent or activity class is named here; the stored activity reference is
 * not read.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

/**
 * Opens the login site selection screen with no extras.
 */
final class LoginHomeClickListener implements View.OnClickListener {

	final LoginHomeActivity loginHomeActivity;

	LoginHomeClickListener(LoginHomeActivity loginHomeActivity) {
		this.loginHomeActivity = loginHomeActivity;
	}

	@Override
	public final void onClick(View view) {

		AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_LOGIN_SELECT, null);
	}

}
