/*
 * Adds a blank footer row under one of the two waterfall columns when run.
 */
package com.garrorix.dongyang.activity;

import android.view.LayoutInflater;
import android.view.View;

import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;

/*添加底部补空*/
final class MenuWaterFooterRunnable implements Runnable {
	final MenuWaterActivity activity;
	
	MenuWaterFooterRunnable(MenuWaterActivity activity) {
        this.activity = activity;
    }
	
	public final void run() {
		int minIndex = AppNavigator.indexOfMin(activity.colHeights);
		View footerRow = LayoutInflater.from(activity).inflate(R.layout.load_null_footer20, null);
		// The footer goes to column 0 only when indexOfMin returns 1; any other result puts it in
		// column 1.
		if (minIndex == 1) {
			activity.columns.get(0).addView(footerRow);
		}
		else {
			activity.columns.get(1).addView(footerRow);
		}
	}
}
