package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

final class BackClickListener implements View.OnClickListener {
	final MenuWaterActivity activity;

	BackClickListener(MenuWaterActivity menuWaterActivity) {
		this.activity = menuWaterActivity;
	}

	@Override
	public void onClick(View v) {
		// Marks the order changed, so the sync on pause saves it before the activity finishes.
		MenuWaterActivity.markOrderChanged(activity);
		AppNavigator.INSTANCE.openMerchantWeb(MenuWaterActivity.merchantId);
		activity.finish();
	}
}
