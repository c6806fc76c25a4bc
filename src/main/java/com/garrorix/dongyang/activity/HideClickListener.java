package com.garrorix.dongyang.activity;

import android.view.View;

/**
 * Hides the notice banner.
 */
final class HideClickListener implements View.OnClickListener {
	final MerMenuActivity activity;

	HideClickListener(MerMenuActivity merMenuActivity) {
		this.activity = merMenuActivity;
	}

	@Override
	public void onClick(View v) {
		activity.noticeView.setVisibility(View.GONE);
	}
}
