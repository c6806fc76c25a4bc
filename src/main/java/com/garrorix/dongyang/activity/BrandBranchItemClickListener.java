/*
 * Opens the merchant web page for a tapped row of the brand's branch list, using the row position
 * directly as an index into the activity's merchantList.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garrorix.dongyang.util.AppNavigator;

final class BrandBranchItemClickListener implements AdapterView.OnItemClickListener {
	final BrandBranchActivity activity;
	BrandBranchItemClickListener(BrandBranchActivity parent) {
		this.activity = parent;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
		AppNavigator.INSTANCE.openMerchantWeb(activity.merchantList.get(position).id);
	}
}
