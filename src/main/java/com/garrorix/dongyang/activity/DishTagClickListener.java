/*
 * Closes the drawer, then loads dishes for the tapped category tag, passed as an offset from the
 * current category.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class DishTagClickListener implements View.OnClickListener {
	final MenuWaterActivity activity;

	DishTagClickListener(MenuWaterActivity menuWaterActivity) {
		this.activity = menuWaterActivity;
	}

	@Override
	public void onClick(View v) {
		activity.closeDrawer();
		// For example, tag 5 at index 2 passes 3; tapping the current category gives 0 and loads
		// nothing.
		int catIndex = ((Integer) v.getTag()).intValue()
				- MenuWaterActivity.currentCatIndex;
		if (0 != catIndex) {
			activity.new LoadDishTask(activity, true, "", "").execute(new Integer[] { catIndex });
		}
	}
}
