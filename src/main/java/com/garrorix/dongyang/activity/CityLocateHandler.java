package com.garrorix.dongyang.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Bound to the looper of the thread that creates it; any message other than 1 is ignored.
 */
final class CityLocateHandler extends Handler {
	final CitySelectActivity activity;

	CityLocateHandler(final CitySelectActivity citySelectActivity) {
		this.activity = citySelectActivity;

	}

	/**
	 * Each message 1 starts one LocationCityTask on this handler's thread. CityLocateThread sends that
	 * message.
	 */
	public final void handleMessage(Message msg) {
		// 1: a location fix is available
		if (msg.what == 1) {
			activity.new LocationCityTask().execute(new Void[0]);
		}
	}
}
