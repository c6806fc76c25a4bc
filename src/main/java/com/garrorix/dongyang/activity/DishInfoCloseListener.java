/*
 * Calls finish on the dish info activity for any click of its view.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class DishInfoCloseListener implements View.OnClickListener {
	final DishInfoActivity dishInfoActivity;
	DishInfoCloseListener(DishInfoActivity activity){
		dishInfoActivity = activity;
	}
	public final void onClick(View v) {
		dishInfoActivity.finish();
	}
};
