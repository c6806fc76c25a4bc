/*
 * Opens a two-item list, camera first and album second, and hands the tapped index to the listener
 * stored in the activity's sexPickerListener field.
 */
package com.garrorix.dongyang.activity;

import android.app.AlertDialog;
import android.view.View;

final class AvatarPickClickListener implements View.OnClickListener {
	final MyInfoActivity activity;
	AvatarPickClickListener(MyInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String[] sourceItems = {"手机拍照", "相册选择"};
		new AlertDialog.Builder(activity).setItems(sourceItems, activity.sexPickerListener).show();
	}

}
