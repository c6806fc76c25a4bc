package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garrorix.dongyang.util.AppNavigator;

/**
 * Opens the web page of the merchant that was tapped.
 */
final class BranchGrouponItemClickListener implements AdapterView.OnItemClickListener {
	final BranchGrouponActivity activity;


	BranchGrouponItemClickListener(
			BranchGrouponActivity paramActivity) {
		activity = paramActivity;
	}

	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		AppNavigator localAppNavigator = AppNavigator.INSTANCE;
		int i = activity.merchants.get(paramInt).id;
		// The name is read but only the id is passed on.
		String str = activity.merchants
				.get(paramInt).name;
		localAppNavigator.openMerchantWeb(i);
	}
}
