/*
 * Base activity that registers itself with the navigator as the current activity on create and
 * resume, and clears itself on destroy. It reports page pause and resume to the analytics agent
 * and adds go-home handling to back presses.
 */
package com.garrorix.dongyang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.garrorix.dongyang.util.AppNavigator;
import com.umeng.analytics.MobclickAgent;

public class ExActivity extends Activity {
	public Handler handler;

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		
		AppNavigator.INSTANCE.setCurrentActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 页面统计
	}

	@Override
	protected void onResume() { 
		// Re-registers on every resume, since another activity may have become current while this
		// one was paused.
		AppNavigator.INSTANCE.setCurrentActivity(this);
		AppNavigator.INSTANCE.initProcessPid();
		// Registration happens before super.onResume here, while ExBottomActivity registers
		// afterwards.
		super.onResume(); 
		MobclickAgent.onResume(this); // 页面统计
	}

	@Override
	protected void onDestroy() { 
		super.onDestroy(); 
		// Runs after the superclass teardown so the navigator stops referring to this activity.
		AppNavigator.INSTANCE.clearActivity(this);
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed when the root-exit prompt handles it; otherwise a pending go-home
            // flag sends the user to the find screen once.
            if (!AppNavigator.INSTANCE.confirmExitIfRoot()) {
                if (AppNavigator.sGoHome) {
                	AppNavigator.sGoHome = false;
                	AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_SEARCH, null);
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
