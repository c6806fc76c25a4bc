/*
 * Keeps one process-wide Umeng social service, made by init, and the user id a third-party
 * platform returned.
 */
package com.garrorix.dongyang.share;

import android.app.Activity;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 友盟分享及第三方登录的控制器
 */
public final class ShareHelper {

	public static UMSocialService socialService;

	// 第三方平台返回的用户ID
	public static String uid;

	public static void init(Activity activity) {
		if (socialService == null) {
			// Later calls keep the first service; the activity argument is unused.
			socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
		}
	}
}
