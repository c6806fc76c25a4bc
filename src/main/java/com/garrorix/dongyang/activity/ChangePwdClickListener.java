/*
 * Navigation goes through the shared AppNavigator instance by screen index with no arguments.
 * onClick does not read the stored activity.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

/**
 * Opens the change password screen.
 */
final class ChangePwdClickListener implements View.OnClickListener {
	final MyInfoActivity activity;
	ChangePwdClickListener(MyInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_PWD, null);
	}

}
