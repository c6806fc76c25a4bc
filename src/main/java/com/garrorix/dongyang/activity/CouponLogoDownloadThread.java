/*
 * Downloads the logo of each coupon in the detail list on a background thread and keeps it in the
 * activity's coupon bitmap map under the coupon id. It then posts message 0x1234 for the handler
 * to place the logo.
 */
package com.garrorix.dongyang.activity;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import com.garrorix.dongyang.util.AppNavigator;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * 下载LOGO的线程
 */
final class CouponLogoDownloadThread extends Thread {

	CouponLogoDownloadThread(BrandDiscountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		int len = activity.detail.list.size();
		activity.couponBitmaps = new HashMap<String, Bitmap>();
		for(int i = 0; i < len; ++i) {
			try {
				// Only the first comma-separated entry is used, so "a.png,b.png" loads "a.png". An
				// empty field yields "" and is skipped.
				String logo = activity.detail.list.get(i).logo.split(",")[0];
				if(null == logo || "".equals(logo)) {
					continue;
				}
				Bitmap bitmap = Picasso.with(activity).load((AppNavigator.INSTANCE.appendNetworkSuffix(logo))).get();
				if(null != bitmap) {
					activity.couponBitmaps.put("" + activity.detail.list.get(i).id, bitmap);
					Message msg = activity.handler.obtainMessage(0x1234, "" + activity.detail.list.get(i).id);
					activity.handler.sendMessage(msg);
				}
			} catch(Exception e) {
				Log.e("download-1-Pic", "" + e.toString());
			}
		}
	}

	final BrandDiscountActivity activity;
}
