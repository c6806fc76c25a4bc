package com.garrorix.dongyang.activity;

import android.view.View;

/**
 * Switches the list to the expired tab's pack, scrolls to the top, then loads the pack only if it
 * is not loaded yet or its last load failed.
 */
final class TicketPackThirdTabClickListener implements View.OnClickListener {
	final TicketPackActivity activity;
	TicketPackThirdTabClickListener(TicketPackActivity parent) {
		this.activity = parent;
	}
	
	@Override
	public final void onClick(View v) {
		// The state is swapped before the adapter gets its coupons, so the expired pack shows at
		// once.
		activity.currentState = activity.datedState;
		activity.adapter.setCoupons(this.activity.currentState.coupons);
		activity.adapter.notifyDataSetChanged();
		activity.updateTabs();
		activity.loadMoreBar.setVisibility(View.GONE);	//隐藏加载进度
		activity.loadMoreNull.setVisibility(View.VISIBLE);	//显示加载提示文字（加载中...）
		// Scrolls to the first row, since the list otherwise keeps the previous tab's position.
		activity.couponList.setSelection(0);
		// A pack not loaded yet, or whose last load failed, is loaded.
		if (activity.currentState.firstLoad || activity.currentState.loadFailed) {
			activity.new LoadPackTask().execute(activity.currentState);
		}
	}
}
