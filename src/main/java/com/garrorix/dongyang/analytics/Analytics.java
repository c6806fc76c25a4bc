/*
 * Sends a "launch" event to Umeng's MobclickAgent each time report is called.
 */
package com.garrorix.dongyang.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Usage statistics.
 */
public final class Analytics {

	// 启动统计
	public static void report(Context context) {
		MobclickAgent.onEvent(context, "launch");
	}
}
