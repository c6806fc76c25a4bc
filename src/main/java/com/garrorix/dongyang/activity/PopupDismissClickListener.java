/*
 * Only dismisses the filter popup; selectedTab and the tab icons are not touched by this listener.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class PopupDismissClickListener implements View.OnClickListener {
	final MerMenuActivity activity;

	PopupDismissClickListener(MerMenuActivity merMenuActivity) {
		this.activity = merMenuActivity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
