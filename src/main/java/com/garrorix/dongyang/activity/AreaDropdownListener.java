package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.beans.Area;

/**
 * Mirrors the category dropdown for areas; popupState 2 means the area list is open.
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
		if (activity.popupState == 0
				|| 1 == activity.popupState) {
			if (activity.areaList.size() > 0) {
				activity.popupListView.setAdapter(activity.areaAdapter);
			} else if (area != null) {
				activity.areaList.clear();
				// The "all areas" entry has id -1 and the total count of all areas.
				Area area1 = new Area();
				area1.id = -1;
				area1.name = "全部区域";
				int sum = 0;
				for (int i = 0; i < area.list.size(); i++) {
					sum += area.list.get(i).num;
				}
				area1.num = sum;
				activity.areaList.add(area1);
				activity.areaList.addAll(area.list);
				activity.popupListView.setAdapter(activity.areaAdapter);
			} else {
				activity.new FilterLoadTask(activity).execute(new Void[0]); // 请求区域
			}
			activity.popupMask.setVisibility(View.VISIBLE);
			activity.popupWindow.showAsDropDown(v);
			activity.areaFilterLayout.getChildAt(1)
					.setBackgroundResource(R.drawable.downmore_icon_c);
			activity.popupState = 2;
		} else {
			activity.popupState = 0;
		}
	}
}
