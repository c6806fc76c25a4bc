/*
 * Shows the dish image when message 0x1230 arrives. It sets the bitmap, then sets the image view's
 * height so the picture keeps its aspect ratio at the screen width minus 40dp.
 */
package com.garrorix.dongyang.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garrorix.dongyang.util.AppNavigator;

final class DishImageHandler extends Handler {
	final DishInfoActivity dishInfoActivity;
	DishImageHandler(DishInfoActivity activity){
		dishInfoActivity = activity;
	}
	public final void handleMessage(Message msg) {
		try {
			 
			 switch(msg.what){
			 case 0x1230:
				 dishInfoActivity.dishImage.setImageBitmap(dishInfoActivity.dishBitmap);
				 // fit the image to the screen width minus padding, keeping its aspect ratio
				 float scal = 0;
				 float  displayW = AppNavigator.widthPixels;
				 int  makeW = (int) (displayW - AppNavigator.dpToPx(40));
				 int  imageW = dishInfoActivity.dishBitmap.getWidth();
				 int  imageH = dishInfoActivity.dishBitmap.getHeight();
				 // Integer division truncates the scale to two decimals. Example: makeW 680 and
				 // imageW 1000 give 68000/1000 = 68, then 0.68, so imageH 500 gives makeH 340.
				 scal = (float)(makeW * 100 / imageW / 100.0);
				 int  makeH = (int) (imageH * scal);
				
				dishInfoActivity.dishImage.getLayoutParams().height = makeH;
				break; 
			 }
			 
		} catch (Exception e) {
			// Any failure while resizing is logged and swallowed; the base handleMessage call runs
			// on both paths.
			e.printStackTrace();
			Log.e("error.DishInfo", e.toString());
		}
		
		super.handleMessage(msg);
	}
}
