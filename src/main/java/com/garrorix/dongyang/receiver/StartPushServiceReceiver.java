/*
 * Receives the alarm broadcast that GetPushMsgService schedules ten minutes ahead, then starts
 * that service again to run the next fetch.
 */
package com.garrorix.dongyang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrorix.dongyang.service.GetPushMsgService;

public class StartPushServiceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, GetPushMsgService.class));
	}

}
