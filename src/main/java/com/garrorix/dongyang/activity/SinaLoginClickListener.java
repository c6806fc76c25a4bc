/*
 * SINA login button handler. It installs a SinaSsoHandler on the shared service config. If SINA is
 * not authenticated it then runs OAuth with a SinaAuthListener; otherwise it sets the consumer
 * site to SINA and requests profile data at once.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.share.ShareHelper;
import com.garrorix.dongyang.util.AppNavigator;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.db.OauthHelper;
import com.umeng.socialize.sso.SinaSsoHandler;

final class SinaLoginClickListener implements View.OnClickListener {

	final LoginHomeActivity loginHomeActivity;

	SinaLoginClickListener(LoginHomeActivity loginHomeActivity) {
		this.loginHomeActivity = loginHomeActivity;
	}

	@Override
	public final void onClick(View view) {

		// A new SSO handler is set on every click, and always before the authentication check.
		ShareHelper.socialService.getConfig().setSsoHandler(new SinaSsoHandler());

		if (!OauthHelper.isAuthenticated(loginHomeActivity, SHARE_MEDIA.SINA)) {

			ShareHelper.socialService.doOauthVerify(loginHomeActivity, SHARE_MEDIA.SINA, new SinaAuthListener(this));
		}
		else {

			AppNavigator.INSTANCE.CONSUMER_SITE = AppNavigator.SITE_SINA;

			ShareHelper.socialService.getPlatformInfo(loginHomeActivity, SHARE_MEDIA.SINA, LoginHomeActivity.createDataListener(loginHomeActivity));
		}
	}

}
