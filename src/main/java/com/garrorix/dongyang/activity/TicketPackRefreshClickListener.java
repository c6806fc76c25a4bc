package com.garrorix.dongyang.activity;

import android.view.View;

/**
 * Resets the list to the full ticket pack, scrolls to the top, then loads the pack only if it is
 * flagged as needing a load.
 */
final class TicketPackRefreshClickListener implements View.OnClickListener {
	final TicketPackActivity activity;
	TicketPackRefreshClickListener(TicketPackActivity parent) {
		this.activity = parent;
	}
	
	@Override
	public final void onClick(View v) {
		activity.currentPack = activity.ticketPack;
		activity.adapter.setData(this.activity.currentPack.tickets);
		activity.adapter.notifyDataSetChanged();
		activity.updateTabState();
		activity.footerProgress.setVisibility(View.GONE);	//隐藏加载进度
		activity.footerText.setVisibility(View.VISIBLE);	//显示加载提示文字（加载中...）
		activity.listView.setSelection(0);
		// needsLoad wins over loaded; showPackList runs only when neither a load is needed nor the
		// pack is already loaded.
		if (activity.currentPack.needsLoad) {
			activity.new LoadPackTask().execute(activity.currentPack);
		} else if (!activity.currentPack.loaded) {
			activity.showPackList();
		}
	}
}
