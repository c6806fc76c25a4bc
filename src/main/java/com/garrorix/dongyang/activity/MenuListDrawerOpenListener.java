/*
 * Sets the drawer handle to tool_bar_down once the drawer is fully open;
 * MenuListDrawerCloseListener restores tool_bar_up.
 */
package com.garrorix.dongyang.activity;

import android.widget.SlidingDrawer;

import com.garrorix.dongyang.R;

final class MenuListDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    final MenuListActivity activity;
    
    MenuListDrawerOpenListener(MenuListActivity activity) {
        this.activity = activity;
    }
    
    public final void onDrawerOpened() {
    	activity.drawerHandle.setBackgroundResource(R.drawable.tool_bar_down);
    }
}
