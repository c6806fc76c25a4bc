package com.garrorix.dongyang.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

/**
 * Dialogs and result parsing for the payment screen.
 */
public final class UiHelper {

	public static void showDialog(Activity activity, String title, String msg, int iconRes) {
		// The button only closes the dialog; no listener runs.
		new AlertDialog.Builder(activity).setIcon(iconRes).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * "key=value" pairs joined by the separator, as a Bundle of Strings; a value keeps any '='
	 * after the first.
	 */
	public static Bundle parseBundle(String text, String separator) {
		Bundle bundle = new Bundle();
		// split takes the separator as a regular expression, so "|" or "." must come escaped.
		for (String pair : text.split(separator)) {
			int pos = pair.indexOf('=');
			// pos > 0 drops pairs with no '=' and pairs with an empty key, e.g. "=x".
			if (pos > 0) {
				bundle.putString(pair.substring(0, pos), pair.substring(pos + 1));
			}
		}
		return bundle;
	}
}
