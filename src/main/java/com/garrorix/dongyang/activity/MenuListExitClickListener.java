package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

final class MenuListExitClickListener implements View.OnClickListener {
    final MenuListActivity activity;
    
    MenuListExitClickListener(MenuListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
    	// Page 26 is opened with no extras before this screen closes.
    	AppNavigator.INSTANCE.startActivityByIndex(26, (Bundle) null);
    	activity.finish();
    }
}
