/*
 * Hides the tapped edit button and, unless delete mode is already on, turns it on, switches the
 * adapter to edit mode and shows the button bar.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class UserMsgEditClickListener implements View.OnClickListener {
	final UserMsgActivity activity;
	UserMsgEditClickListener(UserMsgActivity parent) {
		this.activity = parent;
	}
	
	@Override
	public final void onClick(View v) {
		v.setVisibility(View.GONE);
		if (!activity.deleteMode) {
			activity.deleteMode = true;
			activity.adapter.toggleEditMode();
			activity.buttonBar.setVisibility(View.VISIBLE);
		}
	}
}
