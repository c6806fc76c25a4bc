/*
 * Only changes topButton's visibility to GONE; nothing in this listener scrolls the list or shows
 * the button again.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

/**
 * Hides the floating button over the list.
 */
final class HideClickListener implements View.OnClickListener {
	final MerMenuActivity activity;

	HideClickListener(MerMenuActivity merMenuActivity) {
		this.activity = merMenuActivity;
	}

	@Override
	public void onClick(View v) {
		activity.topButton.setVisibility(View.GONE);
	}
}
