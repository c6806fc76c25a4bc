/*
 * QQ login button handler. If QZONE is not yet authenticated it runs OAuth with a
 * QzoneAuthListener, which requests profile data on success. Otherwise it sets the consumer site
 * to QQ and requests the profile at once. Both paths end in a data listener made by
 * LoginHomeActivity.createDataListener.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.share.ShareHelper;
import com.garrorix.dongyang.util.AppNavigator;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.db.OauthHelper;

final class QzoneLoginClickListener implements View.OnClickListener {

	final LoginHomeActivity loginHomeActivity;

	QzoneLoginClickListener(LoginHomeActivity loginHomeActivity) {
		this.loginHomeActivity = loginHomeActivity;
	}

	@Override
	public final void onClick(View view) {

		if (!OauthHelper.isAuthenticated(loginHomeActivity, SHARE_MEDIA.QZONE)) {

			ShareHelper.socialService.doOauthVerify(loginHomeActivity, SHARE_MEDIA.QZONE, new QzoneAuthListener(this));
		}
		else {

			AppNavigator.INSTANCE.CONSUMER_SITE = AppNavigator.SITE_QQ;

			ShareHelper.socialService.getPlatformInfo(loginHomeActivity, SHARE_MEDIA.QZONE, LoginHomeActivity.createDataListener(loginHomeActivity));
		}
	}

}
