/*
 * Receives a social platform's user data and finishes a third-party login. On status 200 with a
 * non-null map it stores the platform uid in ShareHelper.uid and starts a CredentialLoginTask. The
 * task gets the uid, the nickname and the site code from AppNavigator.CONSUMER_SITE. Any other
 * result is only logged.
 */
package com.garrorix.dongyang.activity;

import android.util.Log;
import android.widget.Toast;

import com.garrorix.dongyang.share.ShareHelper;
import com.garrorix.dongyang.util.AppNavigator;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

final class PlatformDataListener implements SocializeListeners.UMDataListener {

	final LoginHomeActivity loginHomeActivity;

	PlatformDataListener(LoginHomeActivity loginHomeActivity) {
		this.loginHomeActivity = loginHomeActivity;
	}

	@Override
	public final void onStart() {

		Toast.makeText(loginHomeActivity, "获取平台数据开始...", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onComplete(int status, Map<String, Object> map) {

		// The nickname stays an empty string when the map has no screen_name.
		String nickname = "";

		if (status == 200 && map != null) {

			if (map.containsKey("screen_name")) {
				nickname = map.get("screen_name").toString();
			}

			ShareHelper.uid = map.get("uid").toString();

            // The login is tagged with the platform the click or auth listener chose.
            final String[] params = new String[] { ShareHelper.uid, nickname, "" + AppNavigator.INSTANCE.CONSUMER_SITE };


            // The task receives uid, nickname and site code, in that order.
            loginHomeActivity.new CredentialLoginTask(loginHomeActivity).execute(params);
		}
		else {
			Log.d("dev", "发生错误：" + status);
		}
	}

}
