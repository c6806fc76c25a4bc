/*
 * On each move event it hides the soft keyboard from the focused view and clears the loaded flag.
 * Returning false leaves the touch unconsumed, so the view's own touch handling still runs.
 */
package com.garrorix.dongyang.activity;

import android.view.MotionEvent;
import android.view.View;

final class HideKeyboardTouchListener implements View.OnTouchListener {
	final MyInfoActivity activity;
	HideKeyboardTouchListener(MyInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// With no view focused there is no keyboard to hide.
			if (activity.getCurrentFocus() != null)
				activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
			if(activity.loaded){
				activity.loaded = false;
			}
		}
		return false;
	}

}
