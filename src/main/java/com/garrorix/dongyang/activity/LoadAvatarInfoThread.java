/*
 * Runs off the main thread. It asks ApiClient for the current user's photo url, stores it in
 * tempImagePath, and only then calls startBackgroundWork.
 */
package com.garrorix.dongyang.activity;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.api.ApiClient;

final class LoadAvatarInfoThread extends Thread {
	final MyInfoActivity activity;
	LoadAvatarInfoThread(MyInfoActivity activity){
		this.activity = activity;
	}
	public void run() {
		activity.tempImagePath = ApiClient.getPhotoUrl(String.valueOf(AppNavigator.INSTANCE.getUser().userID));
		activity.startBackgroundWork();
	};
}
