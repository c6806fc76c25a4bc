package com.garrorix.dongyang.activity;

import android.os.Handler;
import android.os.Message;

final class UserMsgHandler extends Handler {
	final UserMsgActivity activity;
	UserMsgHandler(UserMsgActivity parent) {
		this.activity = parent;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Only message 4096 is handled; arg1 is the row whose delete button was tapped.
		if(4096 == msg.what){
			activity.deleteMessageAt(msg.arg1);
		}
	}
}
