// Stand-in for Umeng's single sign-on handler: the stand-in's sign-in opens no platform app, so no result comes back to it.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public final int requestCode;

	UMSsoHandler(int requestCode) {
		this.requestCode = requestCode;
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
