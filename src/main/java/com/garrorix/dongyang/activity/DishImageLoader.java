/*
 * Background thread that fetches the dish image synchronously through Picasso and stores it on the
 * activity. If a bitmap is then present, it posts message 0x1230 to the activity's handler for
 * display.
 */
package com.garrorix.dongyang.activity;

import android.os.Message;

import com.garrorix.dongyang.util.AppNavigator;
import com.squareup.picasso.Picasso;

import java.io.IOException;

final class DishImageLoader extends Thread {
	final DishInfoActivity dishInfoActivity;
	private final String dishImageUrl;
	DishImageLoader(DishInfoActivity activity, String url){
		dishInfoActivity = activity;
		dishImageUrl = url;
	}
    public final void run(){  
    	try {
			dishInfoActivity.dishBitmap = Picasso.with(dishInfoActivity).load(AppNavigator.INSTANCE.appendNetworkSuffix(dishImageUrl)).get();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    	// This tests the field, not the fetch result, so a bitmap already on the activity still
    	// triggers the message after a failed fetch.
    	if (dishInfoActivity.dishBitmap != null) {
	    	Message message = new Message();
	    	message.what = 0x1230;
	    	dishInfoActivity.handler.sendMessage(message);    
    	}
    }
}
