/*
 * Shows and edits the logged-in user's profile. onCreate picks the visible controls by login type
 * and starts LoadUserInfoTask, which fetches the profile, fills the fields and only then attaches
 * the click, focus and touch listeners. A new avatar arrives through onActivityResult, either from
 * the camera via a crop step or from request 2. It is decoded, compressed to JPEG, checked for
 * size and sent by UploadAvatarTask. Field edits are saved by UpdateInfoTask, which reads the
 * shared gender and nicknameEditing state and, on success, writes the nickname to the global user
 * and the local database.
 */
package com.garrorix.dongyang.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.CropImage.CropImage;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.widget.ProgressTask;
import com.garrorix.zkxlib.api.ApiClient;
import com.garrorix.zkxlib.beans.Image;
import com.garrorix.zkxlib.beans.StateCode;
import com.garrorix.zkxlib.beans.UserInfo;
import com.garrorix.zkxlib.json.JsonHelper;
import com.garrorix.zkxlib.net.ApiConnector;
import com.garrorix.zkxlib.db.LocalDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

//修改个人信息
public class MyInfoActivity extends ExActivity {
	TextView sexView, birthdayView;
	EditText phoneInput, emailInput, qqInput, nicknameInput;
	ImageView avatarView;
	private TextView conchNumView, changePwdButton, saveButton;
	private ScrollView scrollView;
	private LinearLayout infoLayout, focusLayout, maskLayout;
	/**
	 * JPEG bytes of the chosen avatar, set only when the compressed image is under 1 MB and read
	 * by UploadAvatarTask on its background thread.
	 */
	private byte[] avatarBytes;
	/**
	 * Set once an upload starts and never cleared, so any later UploadAvatarTask still calls
	 * updateUser even when no new bytes are present.
	 */
	private boolean avatarChanged;
	private UserInfo userInfo;
	Bitmap avatarBitmap;
	InputMethodManager inputMethodManager;
	/**
	 * nicknameEditing decides whether UpdateInfoTask sends the nickname; the other flags are not
	 * read in this class.
	 */
	boolean loaded, infoChanged, nicknameEditing;
	/**
	 * Starts as the stored nickname, is replaced during a nickname save and is copied to the
	 * global user once the save succeeds.
	 */
	String newNickname;
	/**
	 * Stays -1 until setGender stores 0, 1 or 2; UpdateInfoTask sends whatever value it holds.
	 */
	int gender = -1;
	String tempImagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.more_personal);
		Bundle bundle = getIntent().getExtras();
		// A circular avatar can be passed in by the caller; when it is absent,
		// LoadAvatarInfoThread is started below to obtain one.
		avatarBitmap = (Bitmap) bundle.getParcelable("MORE_ICO_BITMAP");
		sexView = (TextView) this.findViewById(R.id.etSex);
		birthdayView = (TextView) this.findViewById(R.id.etBirthday);
		phoneInput = (EditText) this.findViewById(R.id.etTel);
		emailInput = (EditText) this.findViewById(R.id.etMail);
		qqInput = (EditText) this.findViewById(R.id.etQQ);
		conchNumView = (TextView) this.findViewById(R.id.tvMyInfoConchNum);
		nicknameInput = (EditText) this.findViewById(R.id.tvMyInfoNickname);
		changePwdButton = (TextView) this.findViewById(R.id.btnMyInfoChangePwd);
		avatarView = (ImageView) this.findViewById(R.id.ivMyInfoIco);
		scrollView = (ScrollView) this.findViewById(R.id.svMyInfo);
		infoLayout = (LinearLayout) this.findViewById(R.id.llyMyInfo);
		focusLayout = (LinearLayout) this.findViewById(R.id.llyGetFocus);
		saveButton = (TextView) this.findViewById(R.id.tvSaveInfo);
		TextView titleView = (TextView) this.findViewById(R.id.tvLName);
		maskLayout = (LinearLayout) this.findViewById(R.id.mask1);
		// Both buttons start visible, so any loginType other than 1 keeps them; type 1 hides them,
		// shows the title and mask, and locks the nickname field.
		changePwdButton.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.VISIBLE);
		if (0 == AppNavigator.INSTANCE.getUser().loginType) {
			changePwdButton.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.VISIBLE);
		} else if (1 == AppNavigator.INSTANCE.getUser().loginType) {
			// 该登录方式的资料只能在登录来源处修改
			changePwdButton.setVisibility(View.GONE);
			saveButton.setVisibility(View.GONE);
			titleView.setVisibility(View.VISIBLE);
			titleView.setText("个人信息请到 " + AppNavigator.INSTANCE.getUser().loginName + " 进行修改");
			maskLayout.setVisibility(View.VISIBLE);
			nicknameInput.setEnabled(false);
			nicknameInput.setClickable(false);
		}
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		newNickname = AppNavigator.INSTANCE.getUser().nickname;
		loaded = true;
		userInfo = new UserInfo();
		// The handler must exist before the avatar thread starts, since that thread may post
		// results to it.
		handler = new AvatarHandler(this);
		if (avatarBitmap == null)
			new LoadAvatarInfoThread(this).start();
		// Listeners are attached only when this task finishes or is cancelled, so the form cannot
		// be used before the profile arrives.
		new LoadUserInfoTask(this).execute();
	}

	void startBackgroundWork() {
		new LoadAvatarThread(this).start();
	}

	/**
	 * Only 0, 1 and 2 are mapped to a label and a stored value; any other index changes neither,
	 * so gender may stay -1.
	 */
	void setGender(int index) {
		switch (index) {
		case 0: // 保密
		{
			sexView.setText("保密");
			gender = 0;
			break;
		}
		case 1: // 男
		{
			sexView.setText("男");
			gender = 1;
			break;
		}
		case 2: // 女
		{
			sexView.setText("女");
			gender = 2;
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		try {
			int year = 1989, month = 1, day = 1;
			// The birthday text is parsed as year-month-day, for example "1990-5-20" giving 1990,
			// month index 4 and day 20, because DatePickerDialog counts months from zero. Empty
			// text falls back to 1989-1-1. Malformed text throws, and the method then returns
			// null.
			String s = birthdayView.getText().toString();
			if (s.trim().length() != 0) {
				year = Integer.valueOf(s.split("-")[0]);
				month = Integer.valueOf(s.split("-")[1]);
				day = Integer.valueOf(s.split("-")[2]);
			}
			dialog = new DatePickerDialog(this, dateSetListener, year, month - 1, day);
			dialog.setTitle("设置日期");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

	/**
	 * The listener stored here is an AvatarSourceDialogListener bound to this activity.
	 */
	DialogInterface.OnClickListener sexPickerListener = new AvatarSourceDialogListener(this);

	private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// The same temp file serves camera capture, cropping and request 2 decoding, and it is
			// deleted after each attempt to upload.
			String tempImagePath = AppNavigator.INSTANCE.DEFAULT_UPLOAD_IMG_PATH + File.separator + "temp.jpg";
			// Request 3 returns from the camera. The captured file is handed to the cropper, whose
			// result comes back as request 1; a cancelled crop leaves the uncropped file unused.
			if (requestCode == 3) {
				File file = new File(tempImagePath);
				if (file.exists()) {
					try {
						// The in-app cropper is asked for an 80 by 80 square; if it cannot be
						// started, the system crop action below is used with the same bounds and
						// asked to return the bitmap in the result.
						Intent intent = new Intent(this, CropImage.class);
						intent.putExtra("image-path", tempImagePath);
						intent.putExtra("scale", true);
						intent.putExtra("aspectX", 1);
						intent.putExtra("aspectY", 1);
						intent.putExtra("outputX", 80);
						intent.putExtra("outputY", 80);
						startActivityForResult(intent, 1);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						Intent intent = new Intent("com.android.camera.action.CROP");
						intent.setDataAndType(Uri.fromFile(file), "image/*");
						intent.putExtra("crop", "true");// 才能出剪辑的小方框，不然没有剪辑功能，只能选取图片
						intent.putExtra("aspectX", 1); // 放大缩小比例的X   1:1
						intent.putExtra("aspectY", 1);// 放大缩小比例的Y
						intent.putExtra("outputX", 80);//这个是限制输出头像的像素大小
						intent.putExtra("outputY", 80);
						intent.putExtra("return-data", true);
						startActivityForResult(intent, 1);
					}
				}
			} else if (requestCode == 1 && resultCode == RESULT_OK) {
				File file = new File(tempImagePath);
				if (file.exists()) {
					// With external storage mounted, the image is read from the temp file;
					// otherwise it comes from the "data" extra that return-data asked the cropper
					// to include.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						try {
							// The first decode reads only the bounds; the second uses the sample
							// size that computeSampleSize derives from them and 14400, so the
							// image is decoded scaled down rather than at full size.
							BitmapFactory.Options optsd = new BitmapFactory.Options();
							optsd.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(tempImagePath, optsd);
							optsd.inSampleSize = AppNavigator.computeSampleSize(optsd, 14400);
							optsd.inJustDecodeBounds = false;
							Bitmap tmpPic = BitmapFactory.decodeFile(tempImagePath, optsd);
							avatarBitmap = tmpPic;
						} catch (Exception err) {
							err.printStackTrace();
						} catch (OutOfMemoryError err) {
							err.printStackTrace();
						}
					} else {
						if (data == null || data.getExtras() == null)
							return;
						Bundle extras = data.getExtras();
						avatarBitmap = (Bitmap) extras.get("data");
					}
					// JPEG quality is 100. Over 5 MB (5242880 bytes) is refused, 1 MB up to
					// exactly 5 MB gives a warning and is also not uploaded, and only smaller
					// images are shown and uploaded. For example, 614400 bytes is stored, shown
					// and uploaded.
					ByteArrayOutputStream baos = null;
					try {
						baos = new ByteArrayOutputStream(1024);
						// If decoding failed and the bitmap is null, this throws into the catch
						// below, and the finally block still deletes the temp file.
						avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						byte[] buffer = baos.toByteArray();
						if (buffer.length > 5 * 1024 * 1024) {
							Toast.makeText(this, getString(R.string.upload_image_large), Toast.LENGTH_SHORT).show();
						} else if (buffer.length >= 1 * 1024 * 1024) {
							Toast.makeText(this, getString(R.string.upload_image_warn), Toast.LENGTH_LONG).show();
						} else {
							avatarBytes = buffer;
							avatarView.setImageBitmap(MeActivity.toCircleBitmap(avatarBitmap));
							new UploadAvatarTask().execute();
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							if (baos != null)
								baos.close();
							// The temp file is removed whether the image was uploaded, refused or
							// failed.
							AppNavigator.INSTANCE.deleteImageFile(tempImagePath, true);
						} catch (IOException e) {
							Log.e("error.record", "onActivityResult2##" + e.toString());
						}
					}
				}
			} else if (requestCode == 2) {
				// Request 2 decodes the temp file directly, with no existence check and no crop
				// step, and goes on only if a bitmap resulted.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					try {
						BitmapFactory.Options optsd = new BitmapFactory.Options();
						optsd.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(tempImagePath, optsd);
						optsd.inSampleSize = AppNavigator.computeSampleSize(optsd, 14400);
						optsd.inJustDecodeBounds = false;
						Bitmap tmpPic = BitmapFactory.decodeFile(tempImagePath, optsd);
						avatarBitmap = tmpPic;
					} catch (Exception err) {
						err.printStackTrace();
					} catch (OutOfMemoryError err) {
						err.printStackTrace();
					}
				} else {
					if (data == null || data.getExtras() == null)
						return;
					Bundle extras = data.getExtras();
					avatarBitmap = (Bitmap) extras.get("data");
				}
				if (avatarBitmap != null) {
					ByteArrayOutputStream baos = null;
					try {
						baos = new ByteArrayOutputStream(1024);
						avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						byte[] buffer = baos.toByteArray();
						if (buffer.length > 5 * 1024 * 1024) {
							Toast.makeText(this, getString(R.string.upload_image_large), Toast.LENGTH_SHORT).show();
						} else if (buffer.length >= 1 * 1024 * 1024) {
							Toast.makeText(this, getString(R.string.upload_image_warn), Toast.LENGTH_LONG).show();
						} else {
							avatarBytes = buffer;
							avatarView.setImageBitmap(MeActivity.toCircleBitmap(avatarBitmap));
							new UploadAvatarTask().execute();
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							if (baos != null)
								baos.close();
							AppNavigator.INSTANCE.deleteImageFile(tempImagePath, true);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e("error.myinfo", "onActivityResult##" + e.toString());
		} catch (OutOfMemoryError err) {
			err.printStackTrace();
		}
	}

	/**
	 * Sends request "U.0.1" with the user and city ids and parses the reply into a UserInfo.
	 */
	private final class LoadUserInfoTask extends ProgressTask {
		@Override
		protected final Object doInBackground(Object... params) {
			long userID = AppNavigator.INSTANCE.getUser().userID;
			int cityID = AppNavigator.INSTANCE.getUser().cityID;
			JsonObject object = new JsonObject();
			object.addProperty("userID", userID);
			object.addProperty("cityID", cityID);
			return JsonHelper.json2Bean(ApiConnector.request("U.0.1", object.toString()), UserInfo.class);
		}

		@Override
		protected final void onCancelled() {
			AppNavigator.INSTANCE.showToast("数据获取取消");
			saveButton.setOnClickListener(new SaveProfileClickListener(MyInfoActivity.this));
			changePwdButton.setOnClickListener(new ChangePwdClickListener(MyInfoActivity.this));
			sexView.setOnClickListener(new GenderDialogClickListener(MyInfoActivity.this));
			birthdayView.setOnClickListener(new ShowDialogClickListener(MyInfoActivity.this));
			avatarView.setOnClickListener(new AvatarPickClickListener(MyInfoActivity.this));
			infoLayout.setOnClickListener(new EmptyClickListener(MyInfoActivity.this));
			nicknameInput.setOnFocusChangeListener(new NicknameFocusListener(MyInfoActivity.this));
			scrollView.setOnTouchListener(new HideKeyboardTouchListener(MyInfoActivity.this));
			nicknameInput.setOnClickListener(new UnusedClickListener(MyInfoActivity.this));
		}

		@Override
		protected final void onPostExecute(Object result) {
			UserInfo ret = (UserInfo) result;
			super.onPostExecute(ret);
			// Only code 1 fills the fields; any other reply leaves them empty while the listeners
			// are still attached below.
			if (ret != null && 1 == ret.code) {
				// 获取用户信息成功
				userInfo = ret;
				if (userInfo.birthday != null && !"".equals(userInfo.birthday))
					birthdayView.setText(userInfo.birthday);
				else
					birthdayView.setText("1989-1-1");
				emailInput.setText(userInfo.email);
				phoneInput.setText(userInfo.mobile);
				qqInput.setText(userInfo.qq);
				conchNumView.setText(String.valueOf(userInfo.conchs));
				// Shown as nickname followed by the hand number in brackets, for example
				// "Tom(123)".
				nicknameInput.setText(userInfo.nickname + "(" + AppNavigator.INSTANCE.getUser().handNo + ")");
				if (avatarBitmap != null)
					avatarView.setImageBitmap(MeActivity.toCircleBitmap(avatarBitmap));
				setGender(userInfo.sex);
			}
			saveButton.setOnClickListener(new SaveProfileClickListener(MyInfoActivity.this));
			changePwdButton.setOnClickListener(new ChangePwdClickListener(MyInfoActivity.this));
			sexView.setOnClickListener(new GenderDialogClickListener(MyInfoActivity.this));
			birthdayView.setOnClickListener(new ShowDialogClickListener(MyInfoActivity.this));
			avatarView.setOnClickListener(new AvatarPickClickListener(MyInfoActivity.this));
			infoLayout.setOnClickListener(new EmptyClickListener(MyInfoActivity.this));
			nicknameInput.setOnFocusChangeListener(new NicknameFocusListener(MyInfoActivity.this));
			scrollView.setOnTouchListener(new HideKeyboardTouchListener(MyInfoActivity.this));
			nicknameInput.setOnClickListener(new UnusedClickListener(MyInfoActivity.this));
		}

		public LoadUserInfoTask(Context context) {
			super(context, true, "", "");
		}
	}

	/**
	 * Uploads the avatar bytes as a "jpg" of type 2, then saves the returned URL with updateUser,
	 * passing null or -1 for every other field. A failed upload returns null, and no toast
	 * appears.
	 */
	private final class UploadAvatarTask extends AsyncTask {

		@Override
		protected final Object doInBackground(Object... params) {
			StateCode ret = null;
			String avatarURL = null;
			if (avatarBytes != null) {
				avatarChanged = true;
				// 上传头像
				Image image = ApiClient.uploadImage(AppNavigator.INSTANCE.getUser().userID, "jpg", 2, avatarBytes);
				if (image == null || image.code != 1)
					return ret;
				avatarURL = image.url;
			}
			if (avatarChanged) {
				// 更新头像链接
				ret = ApiClient.updateUser(AppNavigator.INSTANCE.getUser().userID, avatarURL, null, null, -1, null, null, null, null);
			}
			return ret;
		}

		@Override
		protected final void onPostExecute(Object res) {
			StateCode result = (StateCode) res;
			// Only a success code produces a toast; failure and null results stay silent.
			if (result != null) {
				if (result.code == 1) {
					AppNavigator.INSTANCE.showToast("头像修改成功");
				}
			}
		}
	}

	final class UpdateInfoTask extends AsyncTask {

		@Override
		protected final Object doInBackground(Object... params) {
			// params must be a String array in this order: nickname, then four further fields
			// passed to updateUser. An empty second entry is sent as null.
			String[] fields = (String[]) params;
			if ("".equals(fields[1]))
				fields[1] = null;
			StateCode ret;
			// The nickname goes to the server only while nicknameEditing is set; otherwise null is
			// passed so the stored one is kept. Gender is always sent, even -1.
			if (nicknameEditing) {
				ret = ApiClient.updateUser(AppNavigator.INSTANCE.getUser().userID, null, AppNavigator.DUID, fields[0],
						gender, fields[1], fields[2], fields[3], fields[4]);
				// Written on the worker thread and read in onPostExecute after the task ends.
				newNickname = fields[0];
			} else {
				ret = ApiClient.updateUser(AppNavigator.INSTANCE.getUser().userID, null, AppNavigator.DUID, null,
						gender, fields[1], fields[2], fields[3], fields[4]);
			}
			return ret;
		}

		@Override
		protected final void onPostExecute(Object result) {
			StateCode ret = (StateCode) result;
			if (ret != null && 1 == ret.code) {
				// Runs after every successful save, so when the nickname was not edited,
				// newNickname still holds the stored value and is written back unchanged.
				AppNavigator.INSTANCE.getUser().nickname = newNickname;
				LocalDatabase.saveUser(MyInfoActivity.this, AppNavigator.INSTANCE.getUser());
				AppNavigator.INSTANCE.showToast("修改成功");
				if (nicknameEditing) {
					nicknameEditing = false;
					// An empty nickname shows the hand number in both places, for example
					// "123(123)".
					if (!"".equals(newNickname))
						nicknameInput.setText(newNickname + "(" + AppNavigator.INSTANCE.getUser().handNo + ")");
					else
						nicknameInput.setText(AppNavigator.INSTANCE.getUser().handNo + "(" + AppNavigator.INSTANCE.getUser().handNo + ")");
				}
			} else {
				AppNavigator.INSTANCE.showToast("修改失败");
				// Editing mode ends on failure too, so the next save does not resend the nickname
				// unless editing starts again, and the unsaved nickname gives way to the stored one.
				nicknameEditing = false;
				newNickname = AppNavigator.INSTANCE.getUser().nickname;
			}
		}
	}
}
