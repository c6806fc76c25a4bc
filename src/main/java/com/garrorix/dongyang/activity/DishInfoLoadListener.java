/*
 * Starts a new DingTask on each click, but only while the activity's dinged flag is false; once it
 * is set, clicks do nothing.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class DishInfoLoadListener implements View.OnClickListener {
	final DishInfoActivity dishInfoActivity;
	DishInfoLoadListener(DishInfoActivity activity){
		dishInfoActivity = activity;
	}
	public final void onClick(View v) {
		if(!dishInfoActivity.dinged){
			DishInfoActivity.DingTask task = dishInfoActivity.new DingTask(dishInfoActivity);
			task.execute();
		}
	}

};
