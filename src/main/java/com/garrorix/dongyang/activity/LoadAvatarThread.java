/*
 * Downloads the image at tempImagePath with Picasso's blocking get, so the download stays off the
 * main thread. An IOException is ignored, and message 256 is sent only when avatarBitmap is
 * non-null.
 */
package com.garrorix.dongyang.activity;

import android.os.Message;

import com.squareup.picasso.Picasso;

import java.io.IOException;

final class LoadAvatarThread extends Thread {
	final MyInfoActivity activity;
	LoadAvatarThread(MyInfoActivity activity){
		this.activity = activity;
	}
	public void run() {
		try {
			activity.avatarBitmap = Picasso.with(activity).load(activity.tempImagePath).get();
		} catch (IOException e) {
		}
		if(activity.avatarBitmap != null){
			Message msg = activity.handler.obtainMessage();
			msg.what = 256;
			msg.sendToTarget();
		}
	};
}
