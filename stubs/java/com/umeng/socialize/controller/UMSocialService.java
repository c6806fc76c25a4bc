// Stand-in for Umeng's share and platform sign-in service (not rebuilt): signs in a local account derived from the platform, hands the code its uid and name, and reports a share as done.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.db.OauthHelper;
import com.umeng.socialize.media.UMediaObject;

import java.util.HashMap;
import java.util.Map;

public final class UMSocialService {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final SocializeConfig config = new SocializeConfig();
	/** What the code last set to share. */
	public String shareContent;
	public UMediaObject shareMedia;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	private static String uid(SHARE_MEDIA platform) {
		return "local_" + platform.name().toLowerCase();
	}

	/**
	 * Always completes here, never calling onError or onCancel; with Umeng the user can cancel or
	 * the sign-in can fail.
	 */
	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		handler.post(() -> {
			OauthHelper.save(context, platform, uid(platform));
			Bundle value = new Bundle();
			value.putString("uid", uid(platform));
			listener.onComplete(value, platform);
		});
	}

	/** Status 200 with the uid and screen_name of a signed-in platform. */
	public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		listener.onStart();
		handler.post(() -> {
			Map<String, Object> info = new HashMap<String, Object>();
			info.put("uid", uid(platform));
			info.put("screen_name", platform.displayName + "用户");
			listener.onComplete(OauthHelper.isAuthenticated(context, platform) ? 200 : 401, info);
		});
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
		OauthHelper.remove(context, platform);
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(UMediaObject media) {
		shareMedia = media;
	}

	/** There is no share panel here: the share is reported done. */
	public void openShare(Activity activity, boolean forceLogin) {
		handler.post(() -> Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show());
	}

	/** There is no user-centre screen here. */
	public void openUserCenter(Context context, int flags) {
	}
}
