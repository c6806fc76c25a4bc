/*
 * Drives the profile screen, reached from Me's edit button for a signed-in user. It covers reading
 * and saving fields, the avatar from camera or gallery through crop and upload, a save that fails,
 * a drag with no focused field, and the nickname, QQ and phone checks. save types into one field
 * and presses the save label. takePicture stands in for the user's camera or gallery: it writes a
 * JPEG where the app asked and sends the result back.
 */
package com.garrorix.dongyang.activity;

import static com.garrorix.dongyang.activity.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.CropImage.CropImage;
import com.garrorix.zkxlib.Session;
import com.garrorix.zkxlib.db.LocalDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		AppEnv.start();
		AppEnv.signIn();
	}

	/** Me, then its edit button, as the user gets there. */
	private MyInfoActivity open() {
		// Each call builds a new Me and MyInfo, so a reopen shows the stored profile, not the old
		// screen's fields.
		MeActivity me = AppEnv.open(MeActivity.class, null).get();
		me.findViewById(R.id.user_edit).performClick();
		return AppEnv.next(MyInfoActivity.class);
	}

	private static void save(MyInfoActivity info, int field, String value) {
		EditText input = (EditText) info.findViewById(field);
		input.requestFocus();
		input.setText(value);
		info.findViewById(R.id.tvSaveInfo).performClick();
		AppEnv.settle();
	}

	@Test
	public void savesTheProfile() {
		MyInfoActivity info = open();
		assertEquals("张三(13800000001)", text(info, R.id.tvMyInfoNickname));
		assertEquals("男", text(info, R.id.etSex));
		assertEquals("1990-3-5", text(info, R.id.etBirthday));
		assertEquals("13800000001", text(info, R.id.etTel));
		assertEquals("12345678", text(info, R.id.etQQ));
		assertEquals("20", text(info, R.id.tvMyInfoConchNum));

		((EditText) info.findViewById(R.id.etQQ)).setText("87654321");
		save(info, R.id.tvMyInfoNickname, "张小三");
		assertEquals("修改成功", AppEnv.toast());
		assertEquals("张小三", LocalDatabase.loadUser(app).nickname);
		assertEquals("87654321", text(open(), R.id.etQQ));
	}

	/**
	 * The avatar's source dialog answered with item (0 手机拍照, 1 相册选择); the camera or the
	 * gallery writes a width x 120 picture where the app asks and returns; the app's next request.
	 */
	private Intent takePicture(MyInfoActivity info, int item, int width) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		info.findViewById(R.id.ivMyInfoIco).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Intent started = shadowOf(app).getNextStartedActivity();
		// The camera request is the started intent itself; for the gallery, the request sits in
		// the started intent's EXTRA_INTENT.
		Intent asked = item == 0 ? started : started.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The picture is written at the EXTRA_OUTPUT path, where the app reads it, before
		// RESULT_OK is delivered.
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			Bitmap.createBitmap(width, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(info).receiveResult(started, Activity.RESULT_OK, null);
		AppEnv.settle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void photoIsCroppedUploadedAndShown() throws Exception {
		MyInfoActivity info = open();
		Intent crop = takePicture(info, 0, 160);
		CropImage cropImage = Robolectric.buildActivity(CropImage.class, crop).setup().get();
		// CropImage is run on the crop intent, and its result code and intent are passed back to
		// MyInfo.
		shadowOf(info).receiveResult(crop, shadowOf(cropImage).getResultCode(), shadowOf(cropImage).getResultIntent());
		AppEnv.settle();
		assertEquals("头像修改成功", AppEnv.toast());

		MeActivity me = AppEnv.open(MeActivity.class, null).get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) me.findViewById(R.id.user_ico)).getDrawable()).getBitmap();
		// The 160 x 120 photo ends up as a Me avatar 80 wide.
		assertEquals(80, shown.getWidth());
	}

	@Test
	public void cancelledCropUploadsNothing() throws Exception {
		MyInfoActivity info = open();
		Intent crop = takePicture(info, 0, 160);
		shadowOf(info).receiveResult(crop, Activity.RESULT_CANCELED, null); // back on the crop screen
		AppEnv.settle();
		assertNotEquals("头像修改成功", AppEnv.toast());
	}

	@Test
	public void galleryPictureIsUploaded() throws Exception {
		// The 120 x 120 gallery picture is uploaded without a crop screen being run here.
		takePicture(open(), 1, 120);
		assertEquals("头像修改成功", AppEnv.toast());
	}

	@Test
	public void nicknameNotSavedIsNotKept() {
		MyInfoActivity info = open();
		String service = Session.serviceUrl;
		// Port 1 on the loopback address refuses connections, so the nickname save fails.
		Session.serviceUrl = "http://127.0.0.1:1/"; // offline while the nickname is saved
		save(info, R.id.tvMyInfoNickname, "张小三");
		assertEquals("修改失败", AppEnv.toast());
		Session.serviceUrl = service;
		save(info, R.id.etQQ, "87654321");
		assertEquals("修改成功", AppEnv.toast());
		// The QQ save succeeds, yet the stored nickname is still 张三, so the name typed during the
		// failed save is not written.
		assertEquals("张三", LocalDatabase.loadUser(app).nickname);
	}

	@Test
	public void dragWithNothingFocused() {
		MyInfoActivity info = open();
		assertNull(info.getCurrentFocus());
		View page = info.findViewById(R.id.svMyInfo);
		long t = SystemClock.uptimeMillis();
		// A press at y 300, then moves to 250, 200, 150, 100 and 50, 50 ms apart, with no field
		// focused; the screen must take the drag and stay open.
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		for (int y = 250; y > 0; y -= 50) { // the page scrolls from the second move on
			page.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		assertFalse(info.isFinishing());
	}

	@Test
	public void nicknameOverTwelveGbkBytes() {
		// Seven CJK characters take 14 bytes in GBK, over the limit of 12.
		save(open(), R.id.tvMyInfoNickname, "一二三四五六七");
		assertEquals("昵称长度超出限制", AppEnv.toast());
	}

	@Test
	public void qqOfFourDigits() {
		// Four digits is under the 5 to 20 that the message names.
		save(open(), R.id.etQQ, "1234");
		assertEquals("请正确输入5~20位QQ号", AppEnv.toast());
	}

	@Test
	public void phoneNotElevenLong() {
		save(open(), R.id.etTel, "1380000");
		assertEquals("手机号码请输入11位数字", AppEnv.toast());
	}
}
