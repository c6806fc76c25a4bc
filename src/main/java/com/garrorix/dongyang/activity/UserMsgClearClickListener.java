package com.garrorix.dongyang.activity;

import android.view.View;

final class UserMsgClearClickListener implements View.OnClickListener {
	final UserMsgActivity activity;
	UserMsgClearClickListener(UserMsgActivity parent) {
		this.activity = parent;
	}
	
	@Override
	public final void onClick(View v) {
		// The edit button comes back, edit mode is left and the selection and marks are cleared, so
		// the list redraws in view mode.
		activity.editButton.setVisibility(View.VISIBLE);
		activity.adapter.toggleEditMode();
		activity.buttonBar.setVisibility(View.GONE);
		activity.deleteMode = false;
		activity.selectedIds.clear();
		activity.clearDeleteMarks();
	}
}
