/*
 * Switches the drawer handle to the tool_bar_down image once the drawer has opened;
 * DrawerCloseListener switches it back to tool_bar_up.
 */
package com.garrorix.dongyang.activity;

import android.widget.SlidingDrawer;

import com.garrorix.dongyang.R;

final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
	final MenuWaterActivity activity;

	DrawerOpenListener(MenuWaterActivity menuWaterActivity) {
		this.activity = menuWaterActivity;
	}

	@Override
	public void onDrawerOpened() {
		activity.drawerHandle.setBackgroundResource(R.drawable.tool_bar_down);
	}
}
