/*
 * Entry login screen. It binds the login, visitor, QQ and Sina image buttons to their click
 * listeners, sets up the share service once, and passes single sign-on activity results to the
 * share service's handler for that request code. GuestLoginTask builds a JSON request from the
 * device id and any last known coordinates, then parses the reply into a User. CredentialLoginTask
 * hands its string arguments to AppNavigator.requestLogin. Both tasks end in
 * AppNavigator.onLoginSuccess, with a bundle whose fromAct value marks this screen as the origin.
 */
package com.garrorix.dongyang.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.share.ShareHelper;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.util.LocationHolder;
import com.garrorix.dongyang.widget.LoadingTask;
import com.garrorix.zkxlib.beans.User;
import com.garrorix.zkxlib.net.ApiConnector;
import com.garrorix.zkxlib.json.JsonHelper;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

public class LoginHomeActivity extends ExActivity{

	/**
	 * Dismissed, if it is showing, each time a CredentialLoginTask is constructed, before that
	 * login request runs.
	 */
	ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceContext) {
		super.onCreate(savedInstanceContext);
		this.setContentView(R.layout.login_home);

		ImageView qqButton = (ImageView) findViewById(R.id.btnQQ);
		ImageView sinaButton = (ImageView) findViewById(R.id.btnSina);
		ImageView zheqButton = (ImageView) findViewById(R.id.btnZheq);
		ImageView visitorButton = (ImageView) findViewById(R.id.btnVisitor);

		//登录
		zheqButton.setOnClickListener(new LoginHomeClickListener(this));
		//游客
		visitorButton.setOnClickListener(new LoginHomeLoginClickListener(this));
		//QQ
		qqButton.setOnClickListener(new QzoneLoginClickListener(this));
		//新浪
		sinaButton.setOnClickListener(new SinaLoginClickListener(this));

		// Share configuration is initialised only once; onActivityResult dereferences
		// ShareHelper.socialService, so it must be set before any SSO result arrives.
		if (ShareHelper.socialService == null) {
			ShareHelper.init(this);
		}
	}

	final class GuestLoginTask extends LoadingTask {

		@Override
		public final Object doInBackground(Object... args) {
			String duid = AppNavigator.DUID;
			// With no last known location, both values become -1 and are left out of the request
			// below. For example, a fix at lng 120.2, lat 29.3 sends DUID, lng and lat, while no
			// fix sends only DUID.
			double longitude = LocationHolder.lastLocation == null ? -1 : LocationHolder.lastLocation.getLongitude();
			double latitude = LocationHolder.lastLocation == null ? -1 : LocationHolder.lastLocation.getLatitude();

			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("DUID", duid);
			if (longitude != -1) {
				jsonObject.addProperty("lng", longitude);
			}
			if (latitude != -1) {
				jsonObject.addProperty("lat", latitude);
			}

			String content = ApiConnector.request("U.S2.3", jsonObject.toString());

			// The parsed User goes to onResult, which casts it and passes it on without a null
			// check.
			return JsonHelper.json2Bean(content, User.class);
		}

		public GuestLoginTask(Activity context) {
			super(context);
		}

		@Override
		public final void onResult(Object user) {
			User u = (User) user;
			Bundle bundle = new Bundle();
			bundle.putInt("fromAct", AppNavigator.ACTIVITY_IDX_LOGIN_HOME);

			// Guest login passes 2 and a fixed label here, where CredentialLoginTask passes 0 and
			// an empty string.
			AppNavigator.INSTANCE.onLoginSuccess(u, bundle, 2, "游客登录");
		}
	}

	final class CredentialLoginTask extends LoadingTask {

		@Override
		public final Object doInBackground(Object... args) {
			// The cast holds only when the task was started with a String[] as its single varargs
			// array. Separate String arguments arrive as an Object[] and throw ClassCastException.
			String[] loginParams = (String[]) args;
			return AppNavigator.INSTANCE.requestLogin(loginParams);
		}

		public CredentialLoginTask(Activity context) {
			super(context);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		@Override
		public final void onResult(Object user) {
			User u = (User) user;
			Bundle bundle = new Bundle();
			bundle.putInt("fromAct", AppNavigator.ACTIVITY_IDX_LOGIN_HOME);

			AppNavigator.INSTANCE.onLoginSuccess(u, bundle, 0, "");
		}
	}

	// 友盟平台用户数据回调
	static SocializeListeners.UMDataListener createDataListener(LoginHomeActivity activity) {
		return new PlatformDataListener(activity);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 将 SSO 授权结果转交给友盟处理
		super.onActivityResult(requestCode, resultCode, data);
		// socialService is set in onCreate. When no SSO handler is registered for requestCode,
		// only super sees the result.
		UMSsoHandler ssoHandler = ShareHelper.socialService.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
