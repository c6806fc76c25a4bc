package com.garrorix.dongyang.activity;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

/** The user's answer to a page's location request: 允许 grants it, 拒绝 refuses it; neither is remembered. */
final class GeolocationPromptListener implements DialogInterface.OnClickListener {
	private final String origin;
	private final GeolocationPermissions.Callback callback;

	GeolocationPromptListener(String origin, GeolocationPermissions.Callback callback) {
		this.origin = origin;
		this.callback = callback;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Any button other than the positive one, a neutral one included, counts as a refusal.
		callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
	}
}
