/*
 * Starts the chosen avatar source: index 0 launches the camera with request code 3, and index 1
 * launches a cropping album picker with request code 2. Both first clear avatarBitmap and delete
 * the previous temp.jpg under the upload folder, so an old image cannot be taken for the new
 * result. Any exception is logged, and the dialog is still dismissed.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;

import java.io.File;

final class AvatarSourceDialogListener implements DialogInterface.OnClickListener {
	final MyInfoActivity activity;
	AvatarSourceDialogListener(MyInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0://照相
			try{
				activity.avatarBitmap = null;
				String tempImagePath = AppNavigator.INSTANCE.DEFAULT_UPLOAD_IMG_PATH + File.separator + "temp.jpg";
				AppNavigator.deleteImageFile(tempImagePath, false);
				//调用相机
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				//判断是否有外部存储设备sdcard
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// Without mounted external storage no output file is set, so the camera app
					// returns its image in the result instead of writing temp.jpg.
					try{
						File file = new File(AppNavigator.INSTANCE.DEFAULT_UPLOAD_IMG_PATH);
						if (!file.exists()){
							file.mkdirs();
						}
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempImagePath)));
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
				activity.startActivityForResult(intent, 3);
			}catch(Exception ex){
				Log.e("error.myinfo", "btnCamera##" + ex.toString());
			}
			dialog.dismiss();
			break;
		case 1://手机相册
			try{
				activity.avatarBitmap = null;
				String tempImagePath = AppNavigator.INSTANCE.DEFAULT_UPLOAD_IMG_PATH + File.separator + "temp.jpg";
				AppNavigator.deleteImageFile(tempImagePath, false);
				Intent intentFromGallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
				intentFromGallery.setType("image/*"); // 设置文件类型
				// Asks for a square crop scaled to 80 by 80 pixels and written to temp.jpg through
				// EXTRA_OUTPUT. The folder is created first so that file can be written.
				intentFromGallery.putExtra("crop", "true");
				intentFromGallery.putExtra("aspectX", 1);
				intentFromGallery.putExtra("aspectY", 1);
				intentFromGallery.putExtra("outputX", 80);
				intentFromGallery.putExtra("outputY", 80);
				File folder = new File(AppNavigator.INSTANCE.DEFAULT_UPLOAD_IMG_PATH);
				if (!folder.isDirectory()) {
					folder.mkdirs();
				}
				intentFromGallery.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempImagePath)));
				activity.startActivityForResult(Intent.createChooser(intentFromGallery, activity.getString(R.string.upload_image_chooser)), 2);
			}catch(Exception ex){
				Log.e("error.myinfo", "btnMyfile##" + ex.toString());
			}
			dialog.dismiss();
			break;
		// Any other index does nothing and leaves the dialog open.
		default:
			break;
		}
	}

}
