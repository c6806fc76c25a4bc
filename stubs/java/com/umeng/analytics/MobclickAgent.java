// Stand-in for Umeng analytics: page statistics are not collected here, so it does nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
