package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

/**
 * Opens the screen at index 44.
 */
final class NavigateClickListener implements View.OnClickListener {
	final MyInfoActivity activity;
	NavigateClickListener(MyInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View arg0) {
		AppNavigator.INSTANCE.startActivityByIndex(44, null);
	}

}
