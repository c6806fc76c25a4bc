/*
 * Opens the waterfall menu for the tapped merchant, passing its id as merID in a Bundle.
 */
package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garrorix.dongyang.util.AppNavigator;

final class MerchantItemClickListener implements AdapterView.OnItemClickListener {
	final MerMenuActivity activity;

	MerchantItemClickListener(MerMenuActivity merMenuActivity) {
		this.activity = merMenuActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or beyond the merchant count, such as a footer row, are ignored.
		if (position >= activity.merchants.size()) {
			return;
		}
		Bundle b = new Bundle();
		b.putInt("merID", activity.merchants.get(position).id);
		// act_from_key tells the waterfall menu where it was opened from.
		b.putInt("act_from_key", AppNavigator.ACTIVITY_IDX_MER_MENU);
		// The screen is started by its navigator index rather than by an explicit Intent.
		AppNavigator.INSTANCE.startActivityByIndex(
				AppNavigator.ACTIVITY_IDX_MENU_WATER, b);
	}
}
