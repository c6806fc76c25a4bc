/*
 * Opens the group-buy web page for the tapped merchant row. The row position stored in the view
 * tag is used as an index into the third list of the detail.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

/**
 * 商户item 点击事件监听
 */
final class ListItemClickListener implements View.OnClickListener {

	ListItemClickListener(BrandDiscountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int position = (Integer) view.getTag();
		AppNavigator.INSTANCE.openGrouponWeb(activity.detail.list3.get(position).id);
	}

	final BrandDiscountActivity activity;
}
