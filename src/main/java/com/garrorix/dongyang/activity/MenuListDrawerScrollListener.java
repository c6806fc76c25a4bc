/*
 * When a logged-in user starts dragging the order drawer, this refreshes the ordered-dish list and
 * shows either the empty message or the back button. It then marks the activity reserved.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.SlidingDrawer;

import com.garrorix.dongyang.util.AppNavigator;

final class MenuListDrawerScrollListener implements SlidingDrawer.OnDrawerScrollListener {
    final MenuListActivity activity;
    
    MenuListDrawerScrollListener(MenuListActivity activity) {
        this.activity = activity;
    }

    public final void onScrollStarted() {		
		// A userID of 0 means nobody is logged in, so nothing is refreshed and reserved is left
		// unchanged.
		if (0L != AppNavigator.INSTANCE.getUser().userID) {
	    	activity.orderAdapter.notifyDataSetChanged();
		    // With no dishes ordered, the message replaces the back button; otherwise the back
		    // button replaces the message.
		    if (MenuWaterActivity.orderedDishes.size() == 0) {
		    	activity.messageView.setVisibility(View.VISIBLE);
		    	activity.backButton.setVisibility(View.GONE);
		    }
		    else {
		    	activity.messageView.setVisibility(View.GONE);
		    	activity.backButton.setVisibility(View.VISIBLE);
		    }
		    activity.reserved = true;
		}
    }

    public final void onScrollEnded() {
    }
}
