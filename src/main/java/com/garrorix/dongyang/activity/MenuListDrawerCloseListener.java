/*
 * Reacts to the order drawer closing by calling the activity's onResume again, setting the handle
 * to tool_bar_up and clearing the reserved flag.
 */
package com.garrorix.dongyang.activity;

import android.widget.SlidingDrawer;

import com.garrorix.dongyang.R;

final class MenuListDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    final MenuListActivity activity;
    
    MenuListDrawerCloseListener(MenuListActivity activity) {
        this.activity = activity;
    }
    
    public final void onDrawerClosed() {
    	activity.onResume();
    	activity.drawerHandle.setBackgroundResource(R.drawable.tool_bar_up);
    	// MenuListDrawerScrollListener sets this flag back to true when a logged-in user drags the
    	// drawer.
    	activity.reserved = false;
    }
}
