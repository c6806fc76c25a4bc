/*
 * Acts on the comment screen's photo source list. Item 0 starts the camera with request code 101,
 * aiming its output at temp.jpg in the upload folder when external storage is mounted. Item 1
 * opens a chooser over any image content with request code 102.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;

import java.io.File;

final class CommentDialogClickListener implements DialogInterface.OnClickListener {
	final CommentActivity activity;

	CommentDialogClickListener(final CommentActivity commentActivity) {
		this.activity = commentActivity;

	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = null;
		switch (which) {
		case 0:
			try {
				intent = new Intent("android.media.action.IMAGE_CAPTURE");
				// Without mounted storage, the camera intent gets no output extra.
				if (Environment.getExternalStorageState().equals("mounted")) {
					try {
						File fileDires = new File(
								AppNavigator.INSTANCE.DEFAULT_UPLOAD_IMG_PATH);
						// The upload folder is created when missing, so the camera has somewhere
						// to write temp.jpg.
						if (!fileDires.isDirectory()) {
							fileDires.mkdirs();
						}
						// Every capture uses the same temp.jpg path, so a new photo replaces the
						// previous one.
						intent.putExtra("output", Uri
								.fromFile(new File(
										AppNavigator.INSTANCE.DEFAULT_UPLOAD_IMG_PATH
												+ File.separator + "temp.jpg")));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				this.activity.startActivityForResult(intent, 101);
			} catch (Exception e) {
				Log.e("error.record", "btnCamera##" + e.toString());
			}
			// The dialog is dismissed even when starting the camera failed.
			dialog.dismiss();
			break;

		case 1:
			try {
				intent = new Intent();
				intent.setType("image/*");
				intent.setAction("android.intent.action.GET_CONTENT");
				this.activity.startActivityForResult(
						Intent.createChooser(intent,
								this.activity.getString(R.string.upload_image_chooser)),
						102);
			} catch (Exception e) {
				Log.e("error.record", "btnMyfile##" + e.toString());
			}
			break;
		}

	}
}
