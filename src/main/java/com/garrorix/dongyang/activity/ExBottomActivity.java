/*
 * Lifecycle base for screens with the bottom bar. It keeps the same current-activity registration
 * and analytics calls as ExActivity, and on resume also calls setupBottomBar after registering.
 * Back is consumed when the root-exit prompt handles it; otherwise default handling runs, with no
 * go-home flag check.
 */
package com.garrorix.dongyang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.garrorix.dongyang.util.AppNavigator;
import com.umeng.analytics.MobclickAgent;

public class ExBottomActivity extends Activity {
	public Handler handler;

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		
		AppNavigator.INSTANCE.setCurrentActivity(this);
	}
		
	@Override
	protected void onResume() {
		super.onResume();

		// Registration comes before setupBottomBar, so the bar setup runs with this activity
		// current.
		AppNavigator.INSTANCE.setCurrentActivity(this);
		AppNavigator.INSTANCE.setupBottomBar();
		AppNavigator.INSTANCE.initProcessPid();
		MobclickAgent.onResume(this); // 页面统计
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 页面统计
	}
	
	@Override
	protected void onDestroy() { 
		super.onDestroy();
		AppNavigator.INSTANCE.clearActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return AppNavigator.INSTANCE.confirmExitIfRoot() ? true
					: super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

}
