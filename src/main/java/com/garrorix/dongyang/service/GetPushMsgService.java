/*
 * Polls a server for a message aimed at the stored user and shows it as a notification. onCreate
 * builds a hashed device id once. Each start reloads the user and runs PushFetchTask: its
 * background step sends userID, cityID and that id, and its main-thread step posts a notification
 * when the reply's code is 1, then sets a wake-up alarm ten minutes out. The alarm reaches
 * StartPushServiceReceiver, which starts the service again, so polling repeats for as long as the
 * alarms keep firing. Tapping the notification starts GotoMsgService with the message's object
 * fields as extras.
 */
package com.garrorix.dongyang.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.receiver.StartPushServiceReceiver;
import com.garrorix.zkxlib.db.LocalDatabase;
import com.garrorix.zkxlib.beans.User;
import com.garrorix.zkxlib.beans.UserPush;
import com.garrorix.zkxlib.net.ApiConnector;
import com.garrorix.zkxlib.json.JsonHelper;

import java.util.Date;

public class GetPushMsgService extends Service {
	
	private TelephonyManager telephonyManager;
	private String deviceId;
	private User user;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// IMEI
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
        // IMSI
        String imsi = telephonyManager.getSubscriberId();
        // Android ID
        String androidId = Settings.System.getString(getContentResolver(), "android_id");
        
        // Use the first non-empty identifier
        if (null != imei && 
        		!"".equals(imei.trim()))
        	deviceId = imei;
        else if (null != imsi && 
        		!"".equals(imsi.trim()))
        	deviceId = imsi;
        else if (null != androidId && 
        		!"".equals(androidId.trim()))
        	deviceId = androidId;
        
    	// The chosen identifier is MD5-hashed from its UTF-8 bytes, so only the digest is sent. If
    	// none of the three was non-empty, deviceId is still null, getBytes throws, and the catch
    	// leaves deviceId null.
    	try {
    		deviceId = AppNavigator.md5Hex(deviceId.getBytes("UTF-8"));
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The user is loaded again on every start, so anything saved since the last poll is used
		// in the next request.
		this.user = LocalDatabase.loadUser(CrashApplication.getInstance());
		
		// This must be set before the task runs, because onPostExecute builds all of its intents
		// from context.
		this.context = GetPushMsgService.this;
		
		new PushFetchTask().execute();
		// The system recreates the service after its process is killed; the alarm set after each
		// fetch is what triggers the next start.
		return START_STICKY;
	}
	
	/**
	 * Network work runs on a background thread; showing the message and scheduling the next poll
	 * run back on the main thread.
	 */
	private final class PushFetchTask extends AsyncTask<Void, Void, Object> {
		
		// Do this work in background
		@Override
		protected Object doInBackground(Void... params) {
			// Prepare the arguments
			long userID = GetPushMsgService.this.user.userID;
			int cityID = GetPushMsgService.this.user.cityID;
			String duid = GetPushMsgService.this.deviceId;
			
			JsonObject args = new JsonObject();
			args.addProperty("userID", userID);
			args.addProperty("cityID", cityID);
			args.addProperty("DUID", duid);
			
			// The reply is mapped onto UserPush, and onPostExecute handles a null bean the same
			// way as any code other than 1.
			String jsonStr = ApiConnector.request("U.L.8", args.toString());
			return JsonHelper.json2Bean(jsonStr, UserPush.class);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			UserPush pushMsg = (UserPush) result;
			// Check again in ten minutes
			long triggerAt = (new Date()).getTime() + (10 * 60 * 1000);
			
			// triggerAt is now plus 10*60*1000 = 600000 ms. A null result or any code other than 1
			// skips straight to the alarm.
			if (null != pushMsg && 1 == pushMsg.code) {
				// There is a 'push' for the user
				// then push it
				String title = pushMsg.title;
				String content = pushMsg.content;
				notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				Intent bundleIntent = new Intent(context, GotoMsgService.class);
				Bundle bundle = new Bundle();
				bundle.putInt("objType", pushMsg.objType);
				bundle.putString("objData", pushMsg.objData);
				bundle.putInt("objID", pushMsg.objID);
				bundleIntent.putExtras(bundle);
				// Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent, so a
				// newer push overwrites the extras of an older one.
				PendingIntent pendingIntent = PendingIntent.getService(context, 0, bundleIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				// Creating a channel that already exists does not change its importance; only its
				// name is updated.
				notificationManager.createNotificationChannel(new NotificationChannel("push", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
				notification = new Notification.Builder(context, "push").setSmallIcon(R.drawable.icon_top).setTicker(content)
						.setWhen(System.currentTimeMillis()).setContentTitle(title).setContentText(content)
						.setContentIntent(pendingIntent).build();
				// These are set after build(). The notification plays the default sound, and
				// AUTO_CANCEL removes it once it is tapped.
				notification.defaults = Notification.DEFAULT_SOUND;
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				// Because the id is fixed, each new push replaces any notification still shown.
				notificationManager.notify(AppNavigator.PLAYING_NOTIFY_ID, notification);
			}
			
			Intent triggerIntent = new Intent(context, StartPushServiceReceiver.class);
			PendingIntent triggerPI = PendingIntent.getBroadcast(context, 0, triggerIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager triggerAm = (AlarmManager) getSystemService(ALARM_SERVICE);
			// This runs on every result. An alarm set with an equal PendingIntent replaces the
			// earlier one, so only one poll is ever pending.
			triggerAm.set(AlarmManager.RTC_WAKEUP, triggerAt, triggerPI);
		}
	}

	/**
	 * These three fields are written in onStartCommand or onPostExecute and read only on the main
	 * thread.
	 */
	private NotificationManager notificationManager;
	private Notification notification;
	private Context context;
}
