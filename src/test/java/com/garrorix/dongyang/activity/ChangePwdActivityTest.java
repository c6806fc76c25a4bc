package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.api.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {

	@Before
	public void setUp() {
		AppEnv.start();
		AppEnv.signIn();
	}

	/** Me, its edit button, then 修改密码; the three fields typed and 确定 pressed. */
	private static ChangePwdActivity change(String old, String typed, String again) {
		// Me is opened afresh on every call, so change can run more than once in a test.
		MeActivity me = AppEnv.open(MeActivity.class, null).get();
		me.findViewById(R.id.user_edit).performClick();
		AppEnv.next(MyInfoActivity.class).findViewById(R.id.btnMyInfoChangePwd).performClick();
		ChangePwdActivity screen = AppEnv.next(ChangePwdActivity.class);
		((EditText) screen.findViewById(R.id.etOldPwd)).setText(old);
		((EditText) screen.findViewById(R.id.etNewPwd)).setText(typed);
		((EditText) screen.findViewById(R.id.etNewPwdAgain)).setText(again);
		screen.findViewById(R.id.btnPwdSure).performClick();
		AppEnv.settle();
		return screen;
	}

	@Test
	public void changesThePasswordAndCloses() {
		ChangePwdActivity screen = change("123456", "abc123", "abc123");
		assertEquals("修改成功", AppEnv.toast());
		assertTrue(screen.isFinishing());

		// the server keeps the new one: the old is now refused with its message, the screen stays
		screen = change("123456", "x1", "x1");
		assertEquals("原密码错误", AppEnv.toast());
		assertFalse(screen.isFinishing());
	}

	/** The library sends a password as typed, as login does, whatever the screen lets through. */
	@Test
	public void theLibraryKeepsThePasswordAsTyped() {
		// Code 1 is success; the login that follows with the same string shows the password is
		// stored exactly as typed.
		assertEquals(1, ApiClient.changePassword(10001, "123456", "a+b&c?'d").code);
		assertEquals(10001, ApiClient.login("", 1, 0, "13800000001", "a+b&c?'d", 0, 0).userID);
	}

	@Test
	public void onlyLettersAndDigits() {
		change("123456", "abc-123", "abc-123");
		// "-" is neither a letter nor a digit.
		assertEquals("密码由0~12位英文字母或数字组成", AppEnv.toast());
	}

	@Test
	public void confirmationMustMatch() {
		change("123456", "abc123", "abc124");
		// The two entries differ only in their last character.
		assertEquals("新密码输入不一致", AppEnv.toast());
	}
}
