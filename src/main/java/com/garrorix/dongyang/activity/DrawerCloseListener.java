/*
 * When the drawer closes, calls the activity's onResume directly, restores the up handle image and
 * clears isBusy, which DrawerScrollListener sets when a scroll starts.
 */
package com.garrorix.dongyang.activity;

import android.widget.SlidingDrawer;

import com.garrorix.dongyang.R;

final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
	final MenuWaterActivity activity;

	DrawerCloseListener(MenuWaterActivity menuWaterActivity) {
		this.activity = menuWaterActivity;
	}

	@Override
	public void onDrawerClosed() {
		activity.onResume();
		activity.drawerHandle.setBackgroundResource(R.drawable.tool_bar_up);
		activity.isBusy = false;
	}
}
