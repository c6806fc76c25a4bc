/*
 * Drives the QZONE OAuth step of login on LoginHomeActivity, reached through the owning click
 * listener. onStart shows a non-cancelable progress dialog unless one is already showing, and the
 * other callbacks dismiss that same activity field. A completion succeeds only when the result
 * bundle has a non-empty uid. It then sets the shared consumer site to QQ and requests profile
 * data, handing off to a data listener from LoginHomeActivity.
 */
package com.garrorix.dongyang.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.garrorix.dongyang.share.ShareHelper;
import com.garrorix.dongyang.util.AppNavigator;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * Callbacks for the QZONE OAuth flow. Cancel, failure and error all hide the shared progress
 * dialog.
 */
final class QzoneAuthListener implements SocializeListeners.UMAuthListener {

	/**
	 * Only its loginHomeActivity field is read.
	 */
	final QzoneLoginClickListener qzoneClickListener;

	QzoneAuthListener(QzoneLoginClickListener qzoneClickListener) {
		this.qzoneClickListener = qzoneClickListener;
	}

	@Override
	public final void onCancel(SHARE_MEDIA platform) {

		if (qzoneClickListener.loginHomeActivity.progressDialog != null && qzoneClickListener.loginHomeActivity.progressDialog.isShowing()) {
			qzoneClickListener.loginHomeActivity.progressDialog.dismiss();
		}
	}

	@Override
	public final void onComplete(Bundle bundle, SHARE_MEDIA platform) {

		// A missing bundle and an empty uid both count as failure.
		if (bundle == null || TextUtils.isEmpty(bundle.getString("uid"))) {

			Toast.makeText(qzoneClickListener.loginHomeActivity, "授权失败", Toast.LENGTH_SHORT).show();

			if (qzoneClickListener.loginHomeActivity.progressDialog != null && qzoneClickListener.loginHomeActivity.progressDialog.isShowing()) {

				qzoneClickListener.loginHomeActivity.progressDialog.dismiss();
			}

			// Returning here skips setting the site and fetching profile data.
			return;
		}

		Log.i("dev", bundle.toString());

		Toast.makeText(qzoneClickListener.loginHomeActivity, "授权成功.", Toast.LENGTH_SHORT).show();

		// The site is set before the profile request, so the login that follows is tagged QQ.
		AppNavigator.INSTANCE.CONSUMER_SITE = AppNavigator.SITE_QQ;

		// Authorization succeeded, so request the profile data; the data listener continues the login
		// from there.
		ShareHelper.socialService.getPlatformInfo(qzoneClickListener.loginHomeActivity, SHARE_MEDIA.QZONE, LoginHomeActivity.createDataListener(qzoneClickListener.loginHomeActivity));
	}

	@Override
	public final void onError(SocializeException e, SHARE_MEDIA platform) {

		Toast.makeText(qzoneClickListener.loginHomeActivity, "授权错误", Toast.LENGTH_SHORT).show();

		if (qzoneClickListener.loginHomeActivity.progressDialog != null && qzoneClickListener.loginHomeActivity.progressDialog.isShowing()) {
			qzoneClickListener.loginHomeActivity.progressDialog.dismiss();
		}
	}

	@Override
	public final void onStart(SHARE_MEDIA platform) {

		// This check keeps a second start from stacking another dialog over a visible one.
		if (qzoneClickListener.loginHomeActivity.progressDialog == null || !qzoneClickListener.loginHomeActivity.progressDialog.isShowing()) {
			// With an empty title, indeterminate progress and cancelable false, Back does not
			// close the dialog.
			qzoneClickListener.loginHomeActivity.progressDialog = ProgressDialog.show(qzoneClickListener.loginHomeActivity, "", "请稍候...", true, false, null);
		}
	}

}
