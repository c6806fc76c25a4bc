package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

final class MenuWaterExitClickListener implements View.OnClickListener {
	final MenuWaterActivity activity;

	MenuWaterExitClickListener(MenuWaterActivity menuWaterActivity) {
		this.activity = menuWaterActivity;
	}

	@Override
	public void onClick(View v) {
		// With no categories loaded there is nothing to list, so a toast is shown and the screen
		// stays.
		if (MenuWaterActivity.catList.size() == 0) {
			AppNavigator.showToast("没有内容", new Object[0]);
		} else {
			AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_MENU_LIST, null);
			// The screen finishes only after the list screen is started, and never on the empty
			// branch.
			activity.finish();
		}
	}
}
