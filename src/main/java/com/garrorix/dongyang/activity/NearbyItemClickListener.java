/*
 * Opens the merchant web page for the tapped nearby merchant; positions past the end of the
 * merchant list do nothing.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garrorix.dongyang.util.AppNavigator;

final class NearbyItemClickListener implements AdapterView.OnItemClickListener {
	final MerNearbyActivity activity;

	NearbyItemClickListener(MerNearbyActivity merNearbyActivity) {
		this.activity = merNearbyActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position < activity.merchants.size()) {
			AppNavigator.INSTANCE.openMerchantWeb(activity.merchants.get(position).id);
		}
	}
}
