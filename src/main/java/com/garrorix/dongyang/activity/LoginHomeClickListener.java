package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

/**
 * Opens the screen registered at navigator index 14 with no extras.
 */
final class LoginHomeClickListener implements View.OnClickListener {

	final LoginHomeActivity loginHomeActivity;

	LoginHomeClickListener(LoginHomeActivity loginHomeActivity) {
		this.loginHomeActivity = loginHomeActivity;
	}

	@Override
	public final void onClick(View view) {

		AppNavigator.INSTANCE.startActivityByIndex(14, (Bundle) null);
	}

}
