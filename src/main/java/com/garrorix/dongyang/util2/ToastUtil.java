/*
 * Shows a long-duration toast with the given string resource's text, using the given context.
 */
package com.garrorix.dongyang.util2;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

	public static void showToast(Context context, int resId) {
		Toast toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
		toast.show();
	}
}
