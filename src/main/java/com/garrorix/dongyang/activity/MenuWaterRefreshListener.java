/*
 * Pulling down loads the previous category (offset -1) and pulling up loads the next (offset 1).
 * At either end the refresh is completed at once with no load.
 */
package com.garrorix.dongyang.activity;

import com.garrorix.dongyang.widget.PullToRefreshBase;

final class MenuWaterRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final MenuWaterActivity activity;

	MenuWaterRefreshListener(MenuWaterActivity menuWaterActivity) {
		this.activity = menuWaterActivity;
	}

	@Override
	public void onPullDownToRefresh() {
		if (MenuWaterActivity.currentCatIndex == 0) {
			activity.refreshView.onRefreshComplete();
		} else {
			activity.new LoadDishTask(activity, false, "", "").execute(new Integer[] { -1 });
		}
	}

	@Override
	public void onPullUpToRefresh() {
		if (MenuWaterActivity.catList.size() == 0) {
			activity.refreshView.onRefreshComplete();
		} else if (MenuWaterActivity.currentCatIndex == MenuWaterActivity.catList.size() - 1) {
			activity.refreshView.onRefreshComplete();
		} else {
			activity.new LoadDishTask(activity, false, "", "").execute(new Integer[] { 1 });
		}
	}
}
