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
		// Saves the order before leaving so it is not lost when the activity finishes.
		activity.saveOrder();
		AppNavigator.INSTANCE.openMerchantWeb(MenuWaterActivity.merchantId);
		activity.finish();
	}
}
