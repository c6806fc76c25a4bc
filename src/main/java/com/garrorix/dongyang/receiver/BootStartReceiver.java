/*
 * Starts GetPushMsgService for every broadcast delivered to this receiver, because onReceive never
 * checks the intent's action.
 */
package com.garrorix.dongyang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrorix.dongyang.service.GetPushMsgService;

/**
 * 自启动广播接收器
 */
public class BootStartReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, GetPushMsgService.class));
	}

}
