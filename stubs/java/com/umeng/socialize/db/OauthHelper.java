// Stand-in for Umeng's store of platform sign-ins: the uid of each platform signed in, in the app's preferences.
package com.umeng.socialize.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.SHARE_MEDIA;

public final class OauthHelper {

	private static SharedPreferences store(Context context) {
		return context.getSharedPreferences("umeng_socialize_oauth", Context.MODE_PRIVATE);
	}

	public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
		return store(context).contains(platform.name());
	}

	public static void save(Context context, SHARE_MEDIA platform, String uid) {
		store(context).edit().putString(platform.name(), uid).apply();
	}

	public static void remove(Context context, SHARE_MEDIA platform) {
		store(context).edit().remove(platform.name()).apply();
	}
}
