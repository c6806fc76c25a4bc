package com.garrorix.dongyang.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.garrorix.dongyang.util.AppNavigator;
import com.squareup.picasso.Picasso;

/**
 * Background thread that fetches partner icons over the network, so the blocking Picasso get()
 * stays off the main thread.
 */
final class PartnerIconLoader extends Thread {
	final AboutActivity aboutActivity;
	PartnerIconLoader(AboutActivity activity){
		aboutActivity = activity;
	}
    public final void run(){
		try{			
			String iconUrl = "";
			Bitmap bitmap;
			int len = aboutActivity.partners.size();
			// only the first four partner icons are loaded
			for(int i=0;i<len && i< 4;i++){
				iconUrl = aboutActivity.partners.get(i).ico;
				if(iconUrl == null || "".equals(iconUrl)){
					continue;
				}
				
				// Cached under the raw URL, not the suffixed one. A failing download is skipped,
				// and the rest and message 512 still follow.
				try {
					bitmap = Picasso.with(aboutActivity).load(AppNavigator.INSTANCE.appendNetworkSuffix(iconUrl)).get();
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				if(bitmap != null){
					aboutActivity.iconCache.put(iconUrl, bitmap);
				}
			}
			// Sent once after the loop, even when no icon was cached.
			Message message = aboutActivity.handler.obtainMessage();
			message.what = 512;
			message.sendToTarget();	
		}catch(Exception e){
			e.printStackTrace();
		}
    }
}
