package com.garrorix.dongyang.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Shows the avatar source choices; item order must match the cases in the source listener.
 */
final class AvatarPickClickListener implements View.OnClickListener {
	final MyInfoActivity activity;
	AvatarPickClickListener(MyInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View arg0) {
		String[] sexItems = {"手机拍照", "相册选择"};
		new AlertDialog.Builder(activity).setItems(sexItems, activity.sexPickerListener).show();
	}

}
