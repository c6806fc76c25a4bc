/*
 * Runs on the thread that owns this handler. Message 256 draws the activity's avatarBitmap as a
 * circle in avatarView, and any other code is ignored.
 */
package com.garrorix.dongyang.activity;

import android.os.Handler;
import android.os.Message;

final class AvatarHandler extends Handler {
	final MyInfoActivity activity;
	AvatarHandler(MyInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 256:
			activity.avatarView.setImageBitmap(MeActivity.toCircleBitmap(activity.avatarBitmap));
			break;
		}
	}

}
