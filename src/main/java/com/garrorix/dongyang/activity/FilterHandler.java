/*
 * Applies a choice from the filter popup. msg.arg1 is the tapped row in cats (what 4097) or in
 * areas (what 4098); that entry's id becomes the filter and its name the tab label, and then the
 * list reloads.
 */
package com.garrorix.dongyang.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.garrorix.zkxlib.beans.Area;
import com.garrorix.zkxlib.beans.Cats;

final class FilterHandler extends Handler {
	final MerMenuActivity activity;

	FilterHandler(MerMenuActivity merMenuActivity) {
		this.activity = merMenuActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// An exception from either case is caught and ignored, so super.handleMessage still runs.
		try {
		switch (msg.what) {
		case 4097:
			activity.selectedTab = 0;
			activity.popupWindow.dismiss();
			Cats cats = activity.cats.get(msg.arg1);
			activity.catId = cats.catID;
			TextView textView = (TextView) activity.tabOne
					.getChildAt(0);
			textView.setText(cats.catname);
			activity.reload();
			break;

		case 4098:
			activity.selectedTab = 0;
			activity.popupWindow.dismiss();
			Area area = activity.areas.get(msg.arg1);
			activity.areaId = area.id;
			((TextView) activity.tabTwo.getChildAt(0))
					.setText(area.name);
			activity.reload();
			break;

		}
		}catch(Exception ex) {}
		super.handleMessage(msg);
	}
}
