/*
 * Handles pull gestures on the dish list by loading the previous or next category, or by ending
 * the refresh at either end.
 */
package com.garrorix.dongyang.activity;

import com.garrorix.dongyang.widget.PullToRefreshBase;

final class MenuListRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final MenuListActivity activity;
    
    MenuListRefreshListener(MenuListActivity activity) {
        this.activity = activity;
    }
    
    /*下拉到顶部*/
    @Override
public void onPullDownToRefresh()
    {
		// Offset -1 steps back one category; at index 0 there is nothing earlier.
		if (MenuWaterActivity.currentCatIndex == 0) {	//已经在顶部
			activity.refreshList.onRefreshComplete();
		}
		else {
			activity.new LoadDishTask(activity, false, "", "").execute(-1);
		}
    }
    
    /*滑到底部自动加载*/
    @Override
public void onPullUpToRefresh()
    {
		// With 5 categories, index 4 is the last one, so the refresh just ends; otherwise offset 1
		// loads the next category.
		if (MenuWaterActivity.catList.size() == 0) {
			activity.refreshList.onRefreshComplete();
		}
		else if (MenuWaterActivity.currentCatIndex == (MenuWaterActivity.catList.size() - 1)) {	//已经是最后一个
			activity.refreshList.onRefreshComplete();
		}
		else {
			activity.new LoadDishTask(activity, false, "", "").execute(1);
		}
    }
}
