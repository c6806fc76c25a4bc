/*
 * Editor-action handler on the other-login screen. It hides the soft keyboard when the action is
 * unspecified or done, using the window token of the view that currently has focus.
 */
package com.garrorix.dongyang.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class KeyboardHideEditorListener implements TextView.OnEditorActionListener {

	final LoginOtherActivity loginOtherActivity;

	KeyboardHideEditorListener(LoginOtherActivity loginOtherActivity) {
		this.loginOtherActivity = loginOtherActivity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// Any other action id leaves the keyboard as it is.
		switch (actionId) {

			case EditorInfo.IME_ACTION_UNSPECIFIED :


				((InputMethodManager)loginOtherActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(loginOtherActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


				break;

			case EditorInfo.IME_ACTION_DONE :

				((InputMethodManager)loginOtherActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(loginOtherActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				break;
		}

		// Returning false leaves the action unconsumed, so the editor's default handling for it
		// still runs.
		return false;
	}

}
