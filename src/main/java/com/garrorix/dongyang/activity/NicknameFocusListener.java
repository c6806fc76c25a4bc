/*
 * Switches the nickname field between a bare editable name and a display form with the user's
 * handNo appended.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

final class NicknameFocusListener implements View.OnFocusChangeListener {
	final MyInfoActivity activity;
	NicknameFocusListener(MyInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.nicknameInput.setText(activity.newNickname);
			activity.nicknameInput.setSelection(activity.newNickname.length());
			activity.loaded = true;
			activity.nicknameEditing = true;
			activity.infoChanged = true;
		}else {
			// On leaving the field, "Tom" with handNo 123 is saved as newNickname and shown as
			// "Tom(123)". Setting infoChanged to false tells the save step that the suffix is in
			// the text again.
			if (activity.nicknameEditing) {
				activity.newNickname = activity.nicknameInput.getText().toString();
				activity.nicknameInput.setText(activity.newNickname+"("+AppNavigator.INSTANCE.getUser().handNo+")");
				activity.infoChanged = false;
			}
		}
	}

}
