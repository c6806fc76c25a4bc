/*
 * Background thread that loads each topic logo in packContent.list with Picasso and caches it in
 * bitmapCache under "index_" plus its position. It then sends code 4656 (3552+1104) with that
 * position to the activity's handler, the code TopicLogoHandler looks for.
 */
package com.garrorix.dongyang.activity;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import com.squareup.picasso.Picasso;

import java.util.concurrent.ConcurrentHashMap;

final class TopicLogoDownloadThread extends Thread {
	final TopicActivity activity;
	TopicLogoDownloadThread(TopicActivity parent) {
		this.activity = parent;
	}

	@Override
	public final void run() {
		int cmtSize = activity.packContent.list.size();
		// A ConcurrentHashMap, because this thread writes to it while handler code on the main
		// thread reads from it.
		activity.bitmapCache = new ConcurrentHashMap<String, Bitmap>();
		for (int i=0; i<cmtSize; i++) {
			try {
				String picUrl = activity.packContent.list.get(i).logo;
				Bitmap bm = Picasso.with(activity).load(picUrl).get();
				if (bm != null) {
					activity.bitmapCache.put("index_" + i, bm);
					Message msg = activity.handler.obtainMessage(3552+1104, i);
					activity.handler.sendMessage(msg);
				}
			} catch (Exception ex) {
				Log.e("downloadCommentPic", ex.toString() + "");
			}
		}
	}
}
