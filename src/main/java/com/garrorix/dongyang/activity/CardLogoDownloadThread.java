/*
 * Downloads a thumbnail for each card offer on a background thread and stores it in the activity's
 * card bitmap map under the offer id. It then posts message 0x1238 so the handler can put the
 * bitmap on the matching row.
 */
package com.garrorix.dongyang.activity;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import com.garrorix.zkxlib.api.ApiClient;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * 下载卡片图标的线程
 */
final class CardLogoDownloadThread extends Thread {

	CardLogoDownloadThread(BrandDiscountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		int len = activity.detail.list2.size();
		activity.cardBitmaps = new HashMap<String, Bitmap>();
		Bitmap bitmap;
		for(int i = 0; i < len; ++i) {
			try {
				String logo = ApiClient.getThumbnailUrl(activity.detail.list2.get(i).carID);
				if(null == logo || "".equals(logo)) {
					continue;
				}
				// Picasso's get() loads synchronously, so this must stay off the main thread. A
				// failure for one card is logged and the loop moves on to the next.
				bitmap = Picasso.with(activity).load(logo).get();
				if(null != bitmap) {
					activity.cardBitmaps.put("" + activity.detail.list2.get(i).id, bitmap);
					Message msg = activity.handler.obtainMessage(0x1238, "" + activity.detail.list2.get(i).id);
					activity.handler.sendMessage(msg);
				}
			} catch(Exception e) {
				Log.e("download-2-Pic", "" + e.toString());
			}
		}
	}

	final BrandDiscountActivity activity;
}
