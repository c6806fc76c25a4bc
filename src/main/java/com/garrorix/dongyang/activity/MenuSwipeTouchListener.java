/*
 * Touch handler that hides the menu sidebar once a drag moves more than 40 px left of where the
 * touch began.
 */
package com.garrorix.dongyang.activity;

import android.view.MotionEvent;
import android.view.View;

final class MenuSwipeTouchListener implements View.OnTouchListener {

	final MenuListActivity menuListActivity;

	private int downX;

	MenuSwipeTouchListener(MenuListActivity menuListActivity) {

		this.menuListActivity = menuListActivity;

		this.downX = 0;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			// downX persists between events; until the first down it is 0, so a move before any
			// down compares against 0.
			downX = (int)event.getX();
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE) {

			// A positive difference means the finger moved left. For example, a down at 300 and a
			// move to 250 give 50 > 40, so the sidebar hides, and each further move past the
			// threshold calls hideSidebar again.
			if (downX - event.getX() > 40) {

				menuListActivity.hideSidebar();
			}
		}

		// Returning false leaves the touch unconsumed for the view's own handling.
		return false;
	}

}
