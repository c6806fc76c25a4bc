/*
 * Item-click handler for the merchant list on the login select screen. It takes the merchant at
 * the tapped position and opens the other-login screen through AppNavigator with that merchant's
 * details.
 */
package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garrorix.dongyang.util.AppNavigator;

final class CoopMerItemClickListener implements AdapterView.OnItemClickListener {

	final LoginSelectActivity loginSelectActivity;

	CoopMerItemClickListener(LoginSelectActivity loginSelectActivity) {
		this.loginSelectActivity = loginSelectActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		final Bundle bundle = new Bundle();

		// The login screen receives the merchant's siteID and siteName as extras.
		bundle.putInt("siteID", loginSelectActivity.merchants.get(position).siteID);
		// position is used as the merchants index with no offset.
		bundle.putString("siteName", loginSelectActivity.merchants.get(position).siteName);

		AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_LOGIN_OTHER, bundle);
	}

}
