/*
 * On click, calls the menu activity's reload; no category, area or tab state is changed here.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class FilterClickListener implements View.OnClickListener {
	final MerMenuActivity activity;

	FilterClickListener(MerMenuActivity merMenuActivity) {
		this.activity = merMenuActivity;
	}

	@Override
	public void onClick(View v) {
		activity.reload();
	}
}
