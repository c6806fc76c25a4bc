/*
 * Places downloaded bitmaps into the brand screen's layout. Each message carries an item id as its
 * object. The handler finds the ImageView tagged with a prefix for that kind of image plus the id,
 * and sets the bitmap stored for that id.
 */
package com.garrorix.dongyang.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

/**
 * 下载logo、carImg完之后，进行UI设置的Handler。
 */
final class ImageLoadHandler extends Handler {

	ImageLoadHandler(BrandDiscountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			switch(msg.what) {
			// 0x1234 is a coupon logo, 0x1238 a card thumbnail and 0x1239 an image from the
			// groupon bitmap map. If the row is not in the layout or the bitmap is missing, the
			// view is left as it is.
			case 0x1234: {
				String id = (String) msg.obj;
				ImageView imgLogo = (ImageView) activity.contentLayout.findViewWithTag("ico_1_" + id);
				Bitmap bmpLogo = activity.couponBitmaps.get(id);
				if(null != bmpLogo && null != imgLogo) {
					imgLogo.setImageBitmap(bmpLogo);
				}
			} break;
			case 0x1238: {
				String id = (String) msg.obj;
				ImageView cardLogo = (ImageView) activity.contentLayout.findViewWithTag("ico_2_" + id);
				Bitmap cardBitmap = activity.cardBitmaps.get(id);
				if(null != cardBitmap && null != cardLogo) {
					cardLogo.setImageBitmap(cardBitmap);
				}
			} break;
			case 0x1239: {
				String id = (String) msg.obj;
				ImageView navImg = (ImageView) activity.contentLayout.findViewWithTag("ico_3_" + id);
				Bitmap merchantBitmap = activity.grouponBitmaps.get(id);
				if(null != merchantBitmap && null != navImg) {
					navImg.setImageBitmap(merchantBitmap);
				}
			} break;
			}
		} catch(Exception e) {
			e.printStackTrace();
			Log.e("error.merchantBrandDetail", e.toString());
		}
		super.handleMessage(msg);
	}

	final BrandDiscountActivity activity;
}
