/*
 * Handles a tap on a sidebar category by hiding the sidebar and, unless that category is already
 * current, loading its dishes by relative offset.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class MenuListCategoryClickListener implements View.OnClickListener {
	final MenuListActivity activity;
    
    MenuListCategoryClickListener(MenuListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
    	activity.hideSidebar();
    	// The tag holds the absolute category index, so tag 3 with current index 1 loads with
    	// offset 2.
    	int catIdx = (Integer)v.getTag() - MenuWaterActivity.currentCatIndex;
		if (0 != catIdx) {
			activity.new LoadDishTask(activity, true, "", "").execute(catIdx);
		}
    }
}
