/*
 * Turns a tap on a row of the branch group-buy list into opening the web page of the merchant
 * shown in that row.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garrorix.dongyang.util.AppNavigator;

final class BranchGrouponItemClickListener implements AdapterView.OnItemClickListener {
	final BranchGrouponActivity activity;


	BranchGrouponItemClickListener(
			BranchGrouponActivity branchGrouponActivity) {
		activity = branchGrouponActivity;
	}

	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		// The row position is used directly as an index into merchants, so the rows must be in the
		// same order as that list, with no extra rows in front of them.
		AppNavigator.INSTANCE.openMerchantWeb(activity.merchants.get(position).id);
	}
}
