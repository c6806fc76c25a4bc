/*
 * Started by a tap on the push notification, it copies the objType, objData and objID extras. If
 * the navigator has no root screen registered, it launches RootActivity with them; otherwise it
 * passes them to AppNavigator.handleLinkAction. Then it stops.
 */
package com.garrorix.dongyang.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.garrorix.dongyang.activity.RootActivity;
import com.garrorix.dongyang.util.AppNavigator;

public class GotoMsgService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			objType = extras.getInt("objType");
			objData = extras.getString("objData");
			objID  = extras.getInt("objID");
			if (AppNavigator.INSTANCE.iAllActi.get(AppNavigator.ACTIVITY_IDX_ROOT) == null) {
				Intent preIntent = new Intent(this, RootActivity.class);
				preIntent.putExtras(extras);
				// NEW_TASK is required when an activity is started from a service context.
				preIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(preIntent);
			} else {
				AppNavigator.INSTANCE.handleLinkAction(objID, objType, 1, objData, objData);
			}
		}
		stopSelf();
		return START_NOT_STICKY;
	}

	private int objType;
	
	private String objData;
	
	private int objID;
}
