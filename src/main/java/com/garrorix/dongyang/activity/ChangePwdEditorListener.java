/*
 * Hides the soft keyboard when the editor reports the done action or IME_NULL, which an enter key
 * press sends.
 */
package com.garrorix.dongyang.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class ChangePwdEditorListener implements TextView.OnEditorActionListener {
	final ChangePwdActivity activity;

	ChangePwdEditorListener(final ChangePwdActivity changePwdActivity) {
		this.activity = changePwdActivity;

	}

	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
		case EditorInfo.IME_ACTION_DONE:
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The window token comes from getCurrentFocus, so a focused view is needed here.
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case EditorInfo.IME_NULL:
			imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		}
		// Returning false leaves the action unconsumed, so default handling still runs.
		return false;
	}
}
