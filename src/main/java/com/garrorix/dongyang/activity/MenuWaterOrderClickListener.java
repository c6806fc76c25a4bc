/*
 * Handles the order button: with no ordered dishes it shows a toast, otherwise it opens the
 * clear-order dialog.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

final class MenuWaterOrderClickListener implements View.OnClickListener {
	final MenuWaterActivity activity;
	
	MenuWaterOrderClickListener(MenuWaterActivity activity) {
    	this.activity = activity;
    }

    public final void onClick(View v) {
    	if (MenuWaterActivity.orderedDishes.size() == 0) {
    		// The empty Object array supplies no format arguments.
    		AppNavigator.INSTANCE.showToast("还未添加菜品", new Object[0]);
    	}
    	else {
	    	MenuWaterActivity.showClearDialog(activity);
    	}
    }
}
