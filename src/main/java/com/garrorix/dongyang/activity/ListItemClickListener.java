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
		AppNavigator navigator = AppNavigator.INSTANCE;
		int id = activity.detail.list3.get(position).id;
		String mer = activity.detail.list3.get(position).mer;
		navigator.openGrouponWeb(id);
	}

	final BrandDiscountActivity activity;
}
