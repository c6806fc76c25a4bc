/*
 * Closes the activity's drawer when the navigation view is tapped.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class MenuWaterNavClickListener implements View.OnClickListener {
	final MenuWaterActivity activity;
    
    MenuWaterNavClickListener(MenuWaterActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
    	activity.closeDrawer();
    }
}
