/*
 * Each run logs, then reposts the service's tickTask on its handler one second later, which gives
 * a repeating one-second loop.
 */
package com.garrorix.dongyang.service;

import android.util.Log;

final class DemoTicker implements Runnable {
	
	final ServiceDemo service;
	
	DemoTicker(ServiceDemo service) {
		this.service = service;
	}

	@Override
	public final void run() {
		Log.i("garrorix", "Service Running mTasks!");
		service.handler.postDelayed(service.tickTask, 1000);
	}
}
