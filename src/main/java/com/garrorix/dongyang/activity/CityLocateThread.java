/*
 * While the city screen stays active, checks once a second for a stored last location. On the
 * first one found, it sends message 1 to the screen's handler and ends.
 */
package com.garrorix.dongyang.activity;

import android.os.Message;
import android.os.SystemClock;

import com.garrorix.dongyang.util.LocationHolder;

final class  CityLocateThread extends Thread {
	final CitySelectActivity activity;

	CityLocateThread(
	final CitySelectActivity cityselectactivity) {
		this.activity = cityselectactivity;
		
	}

	public final void run() {
		while (activity.isActive) {// 事件未结束 一直进行循环
			if (LocationHolder.lastLocation != null) {
				Message msg = new Message();

				msg.what = 1;
				activity.handler.sendMessage(msg);
				break;
			}
			// If the screen turns inactive first, the loop ends with nothing sent.
			SystemClock.sleep(1000L);
		}

	}
}
