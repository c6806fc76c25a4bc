/*
 * As the drawer starts to move, a logged-in user's ordered-dish list is refreshed, and either the
 * empty message or the back button is shown.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.SlidingDrawer;

import com.garrorix.dongyang.util.AppNavigator;

final class DrawerScrollListener implements SlidingDrawer.OnDrawerScrollListener {
	final MenuWaterActivity activity;

	DrawerScrollListener(MenuWaterActivity menuWaterActivity) {
		this.activity = menuWaterActivity;
	}

	@Override
	public void onScrollEnded() {
	}

	@Override
	public void onScrollStarted() {
		if (0L != AppNavigator.INSTANCE.getUser().userID) {
			activity.dishAdapter.notifyDataSetChanged();
			if (MenuWaterActivity.orderedDishes.size() == 0) {
				activity.messageView.setVisibility(View.VISIBLE);
				activity.backButton.setVisibility(View.GONE);
			} else {
				activity.messageView.setVisibility(View.GONE);
				activity.backButton.setVisibility(View.VISIBLE);
			}
			// isBusy stays true until DrawerCloseListener clears it; for a user with id 0 it is
			// not set here.
			activity.isBusy = true;
		}
	}
}
