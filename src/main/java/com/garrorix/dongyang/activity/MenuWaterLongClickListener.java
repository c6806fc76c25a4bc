/*
 * Opens dish detail for the index in the long-pressed view's tag; returning true marks the press
 * as handled.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class MenuWaterLongClickListener implements View.OnLongClickListener {
	final MenuWaterActivity activity;
	
	MenuWaterLongClickListener(MenuWaterActivity activity) {
        this.activity = activity;
    }

    public final boolean onLongClick(View v) {
    	MenuWaterActivity.openDishDetail(activity, (Integer)v.getTag());
    	return true;
    }
}
