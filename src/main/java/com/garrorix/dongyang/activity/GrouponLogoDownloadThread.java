/*
 * Background thread that fetches each groupon logo in the activity's list3 with Picasso and stores
 * the bitmap in grouponBitmaps, keyed by the item id as text. It then posts message 4665
 * (3552+1113) with that id to the activity's handler so the image can be shown.
 */
package com.garrorix.dongyang.activity;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import com.garrorix.dongyang.util.AppNavigator;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

final class GrouponLogoDownloadThread extends Thread {
	final BrandDiscountActivity activity;
	GrouponLogoDownloadThread(BrandDiscountActivity parent) {
		this.activity = parent;
	}

	@Override
	public final void run() {
		int cmtSize = activity.detail.list3.size();
		// A new map replaces any earlier one each time the thread runs.
		activity.grouponBitmaps = new HashMap<String, Bitmap>();
		for (int i=0; i<cmtSize; i++) {
			try {
				// Only the first of the comma-separated logo URLs is used; an empty one is
				// skipped, and a failure on one item is logged while the loop goes on.
				String picUrl = activity.detail.list3.get(i).logo.split(",")[0];
				if (picUrl != null && (!"".equals(picUrl))) {
					//需在url后添加 尺寸
					picUrl = AppNavigator.INSTANCE.appendNetworkSuffix(picUrl);
					Bitmap bm = Picasso.with(activity).load(picUrl).get();
					if (bm != null) {
						activity.grouponBitmaps.put(activity.detail.list3.get(i).id+"", bm);
						Message msg = activity.handler.obtainMessage(3552+1113, activity.detail.list3.get(i).id+"");
						activity.handler.sendMessage(msg);
					}
				}
			} catch (Exception ex) {
				Log.e("download-3-Pic", ex.toString() + "");
			}
		}
	}
}
