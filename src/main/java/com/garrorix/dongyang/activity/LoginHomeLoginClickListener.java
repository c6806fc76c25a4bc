package com.garrorix.dongyang.activity;

import android.view.View;

final class LoginHomeLoginClickListener implements View.OnClickListener {

	final LoginHomeActivity loginHomeActivity;

	LoginHomeLoginClickListener(LoginHomeActivity loginHomeActivity) {
		this.loginHomeActivity = loginHomeActivity;
	}

	@Override
	public final void onClick(View view) {

		// Each click starts a fresh LoginTask, since an AsyncTask instance can run only once.
		loginHomeActivity.new LoginTask(loginHomeActivity).execute();
	}

}
