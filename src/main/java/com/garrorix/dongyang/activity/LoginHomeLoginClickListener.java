package com.garrorix.dongyang.activity;

import android.view.View;

final class LoginHomeLoginClickListener implements View.OnClickListener {

	final LoginHomeActivity loginHomeActivity;

	LoginHomeLoginClickListener(LoginHomeActivity loginHomeActivity) {
		this.loginHomeActivity = loginHomeActivity;
	}

	@Override
	public final void onClick(View view) {

		// Each click starts a fresh GuestLoginTask, since an AsyncTask instance can run only once.
		loginHomeActivity.new GuestLoginTask(loginHomeActivity).execute();
	}

}
