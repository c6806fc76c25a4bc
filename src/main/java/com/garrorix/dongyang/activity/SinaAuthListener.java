/*
 * Drives the SINA OAuth step of login on LoginHomeActivity, reached through the owning click
 * listener. onStart shows a non-cancelable progress dialog in the activity's shared field unless
 * one is showing; cancel, a failed completion and an error dismiss it if it is visible. A
 * completion succeeds only with a bundle holding a non-empty uid. The shared consumer site then
 * becomes SINA and profile data is requested with a data listener from LoginHomeActivity.
 */
package com.garrorix.dongyang.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.garrorix.dongyang.share.ShareHelper;
import com.garrorix.dongyang.util.AppNavigator;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

final class SinaAuthListener implements SocializeListeners.UMAuthListener {

	final SinaLoginClickListener sinaClickListener;

	SinaAuthListener(SinaLoginClickListener sinaClickListener) {
		this.sinaClickListener = sinaClickListener;
	}

	@Override
	public final void onCancel(SHARE_MEDIA platform) {

		if (sinaClickListener.loginHomeActivity.progressDialog != null && sinaClickListener.loginHomeActivity.progressDialog.isShowing()) {
			sinaClickListener.loginHomeActivity.progressDialog.dismiss();
		}
	}

	@Override
	public final void onComplete(Bundle bundle, SHARE_MEDIA platform) {

		// A null bundle and a blank uid are both treated as failed authorization.
		if (bundle == null || TextUtils.isEmpty(bundle.getString("uid"))) {

			Toast.makeText(sinaClickListener.loginHomeActivity, "授权失败", Toast.LENGTH_SHORT).show();

			if (sinaClickListener.loginHomeActivity.progressDialog != null && sinaClickListener.loginHomeActivity.progressDialog.isShowing()) {

				sinaClickListener.loginHomeActivity.progressDialog.dismiss();
			}

			// Returning here skips setting the site and requesting profile data.
			return;
		}

		Toast.makeText(sinaClickListener.loginHomeActivity, "授权成功.", Toast.LENGTH_SHORT).show();

		// The site is set before getPlatformInfo, so the site code sent with the login is SINA.
		AppNavigator.INSTANCE.CONSUMER_SITE = AppNavigator.SITE_SINA;

		ShareHelper.socialService.getPlatformInfo(sinaClickListener.loginHomeActivity, SHARE_MEDIA.SINA, LoginHomeActivity.createDataListener(sinaClickListener.loginHomeActivity));
	}

	@Override
	public final void onError(SocializeException e, SHARE_MEDIA platform) {

		Toast.makeText(sinaClickListener.loginHomeActivity, "授权错误", Toast.LENGTH_SHORT).show();

		if (sinaClickListener.loginHomeActivity.progressDialog != null && sinaClickListener.loginHomeActivity.progressDialog.isShowing()) {
			sinaClickListener.loginHomeActivity.progressDialog.dismiss();
		}
	}

	@Override
	public final void onStart(SHARE_MEDIA platform) {

		// Skipping the show while a dialog is visible keeps them from stacking.
		if (sinaClickListener.loginHomeActivity.progressDialog == null || !sinaClickListener.loginHomeActivity.progressDialog.isShowing()) {
			// Not cancelable, so Back does not close it.
			sinaClickListener.loginHomeActivity.progressDialog = ProgressDialog.show(sinaClickListener.loginHomeActivity, "", "请稍候...", true, false, null);
		}
	}

}
