/*
 * Handles clicks on the area tab of the merchant filter bar. Any open popup is closed first. The
 * area list is then opened, unless it was the one already open; in that case the tab state just
 * returns to closed.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.beans.Area;

/**
 * Mirrors the category dropdown for areas; selectedTab 2 means the area list is open.
 */
final class AreaDropdownListener implements View.OnClickListener {
	final MerMenuActivity activity;

	AreaDropdownListener(MerMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
		Area area = (Area) CrashApplication.getCache().get(
				"menu_areas");
		if (activity.selectedTab == 0
				|| 1 == activity.selectedTab) {
			// An already built list is reused. It is rebuilt from the cached menu_areas value only
			// while it is empty.
			if (activity.areas.size() > 0) {
				activity.popupList.setAdapter(activity.areaAdapter);
			} else if (area != null) {
				activity.areas.clear();
				// A synthetic first entry with id -1 carries the sum of all counts; for example,
				// cached counts 3, 5 and 2 give it num 10.
				Area area1 = new Area();
				area1.id = -1;
				area1.name = "全部区域";
				int sum = 0;
				for (int i = 0; i < area.list.size(); i++) {
					sum += area.list.get(i).num;
				}
				area1.num = sum;
				activity.areas.add(area1);
				activity.areas.addAll(area.list);
				activity.popupList.setAdapter(activity.areaAdapter);
			} else {
				// With neither a list nor a cache entry, a load task is started, and the popup
				// still opens below without an adapter set in this branch.
				activity.new CatAreaLoadTask(activity).execute(new Void[0]); // 请求区域
			}
			activity.popupCover.setVisibility(View.VISIBLE);
			activity.popupWindow.showAsDropDown(v);
			activity.tabTwo.getChildAt(1)
					.setBackgroundResource(R.drawable.downmore_icon_c);
			activity.selectedTab = 2;
		} else {
			activity.selectedTab = 0;
		}
	}
}
