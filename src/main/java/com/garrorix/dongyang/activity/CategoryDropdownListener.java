/*
 * Handles clicks on the category tab. The popup is closed first, then the category list is filled
 * and shown below the tab. If the category list was the one open, only selectedTab is reset to 0.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.beans.Cats;

final class CategoryDropdownListener implements View.OnClickListener {
	final MerMenuActivity activity;

	CategoryDropdownListener(MerMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
		Cats cats = (Cats) CrashApplication.getCache()
				.get("menu_cats");
		// selectedTab: 0 = closed, 1 = category list shown, 2 = area list shown
		if (activity.selectedTab == 0
				|| 2 == activity.selectedTab) {
			if (activity.cats.size() > 0) {
				activity.popupList.setAdapter(activity.catAdapter);
			} else if (cats != null) {
				activity.cats.clear();
				// Position 0 becomes an entry with catID -1 whose num totals the cached counts, so
				// FilterHandler picking row 0 sets catId to -1.
				Cats cat1 = new Cats();
				cat1.catID = -1;
				cat1.catname = "全部分类";
				int sum = 0;
				for (int i = 0; i < cats.list.size(); i++) {
					sum += cats.list.get(i).num;
				}
				cat1.num = sum;
				activity.cats.add(cat1);
				activity.cats.addAll(cats.list);
				activity.popupList.setAdapter(activity.catAdapter);
			} else {
				activity.new CatAreaLoadTask(activity).execute(new Void[0]); // 请求该商户的类型
			}
			activity.popupCover.setVisibility(View.VISIBLE);
			activity.popupWindow.showAsDropDown(v);
			// The active icon is set after the dismiss at the top, so only this tab shows the
			// open-state image.
			activity.tabOne.getChildAt(1)
					.setBackgroundResource(R.drawable.downmore_icon_c);
			activity.selectedTab = 1;
		} else {
			activity.selectedTab = 0;
		}
	}
}
