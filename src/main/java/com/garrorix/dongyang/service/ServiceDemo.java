/*
 * Demo service that runs a DemoTicker loop on a Handler created with the service and restarts
 * itself when it is destroyed. Through the base onStartCommand, a start reaches onStart, which
 * posts tickTask. onDestroy removes every pending post before it asks for a restart.
 */
package com.garrorix.dongyang.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class ServiceDemo extends Service {

	Handler handler = new Handler();
	Runnable tickTask = new DemoTicker(this);

	/*
	 * 服务绑定
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Log.v("garrorix", "ServiceDemo onBind");
		return null;
	}

	/*
	 * 第一次创建
	 */
	@Override
	public void onCreate() {
		Log.v("garrorix", "ServiceDemo onCreate");
		super.onCreate();
	}

	/*
	 * 开始
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		Log.v("garrorix", "ServiceDemo onStart");
		// Each start posts one more copy, so n starts give n interleaved one-second chains until
		// onDestroy.
		handler.postDelayed(tickTask, 1000);

		super.onStart(intent, startId);
	}

	/*
	 * 开始命令
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v("garrorix", "ServiceDemo onStartCommand");
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	/*
	 * 销毁程序
	 */
	@Override
	public void onDestroy() {
		Log.v("garrorix", "ServiceDemo onDestroy");
		handler.removeCallbacks(tickTask);
		// 启动自己
		Intent intent = new Intent();
		intent.setClass(this, ServiceDemo.class);
		// Asks to start this same service again, so destroying it leads to a new instance and a
		// new tick loop.
		startService(intent);
		super.onDestroy();
	}
}
