/*
 * On click, opens the merchant web page for the card list activity's merId through the app
 * navigator.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

final class CategoryClickListener implements View.OnClickListener {
	final MerCardListActivity activity;

	CategoryClickListener(MerCardListActivity merCardListActivity) {
		this.activity = merCardListActivity;
	}

	@Override
	public void onClick(View v) {
		AppNavigator.INSTANCE.openMerchantWeb(activity.merId);
	}
}
