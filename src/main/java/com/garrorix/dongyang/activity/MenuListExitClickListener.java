package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

final class MenuListExitClickListener implements View.OnClickListener {
    final MenuListActivity activity;
    
    MenuListExitClickListener(MenuListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
    	// The waterfall menu is opened with no extras before this screen closes.
    	AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_MENU_WATER, null);
    	activity.finish();
    }
}
