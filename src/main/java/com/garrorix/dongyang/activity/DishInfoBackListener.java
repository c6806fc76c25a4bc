/*
 * Closes the dish info activity by calling finish on any click of its view.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class DishInfoBackListener implements View.OnClickListener {
	final DishInfoActivity dishInfoActivity;
	DishInfoBackListener(DishInfoActivity activity){
		dishInfoActivity = activity;
	}
	public final void onClick(View v) {
		dishInfoActivity.finish();
	}
}
