/*
 * Opens the merchant web page for a tapped row, indexed into the activity's merchants list.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garrorix.dongyang.util.AppNavigator;

final class UserAttItemClickListener implements AdapterView.OnItemClickListener {
	final UserAttActivity activity;
	UserAttItemClickListener(UserAttActivity parent) {
		this.activity = parent;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Positions at or past the list's size belong to header or footer rows and are ignored.
		if (pos >= activity.merchants.size()) {
			//头尾
			return;
		}
		AppNavigator.INSTANCE.openMerchantWeb(activity.merchants.get(pos).id);
	}
}
