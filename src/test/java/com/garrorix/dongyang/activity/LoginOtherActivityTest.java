/*
 * Robolectric tests of signing in with a partner site's account, reached from the login home's
 * account button and a row of the site list. A right account stores the user with login type 1 and
 * the site's name, finishes both login screens and opens find. A blank account is asked for, and a
 * wrong password shows the server's message and leaves user 0 stored.
 */
package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.beans.User;
import com.garrorix.zkxlib.db.LocalDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginOtherActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by open so a test can check that the login home finishes too.
	 */
	private LoginHomeActivity home;

	@Before
	public void setUp() {
		AppEnv.start();
	}

	/** Login home, its account button, then the site at row of the site list (东阳哄 first). */
	private LoginOtherActivity open(int row) {
		home = LoginHomeActivityTest.open(1);
		home.findViewById(R.id.btnZheq).performClick();
		ListView sites = AppEnv.next(LoginSelectActivity.class).findViewById(R.id.myList);
		// The row is passed as both the position and the id.
		sites.performItemClick(null, row, row);
		return AppEnv.next(LoginOtherActivity.class);
	}

	private static void signIn(LoginOtherActivity login, String handNo, String password) {
		((EditText) login.findViewById(R.id.etLoginHandNo)).setText(handNo);
		((EditText) login.findViewById(R.id.etLoginPassword)).setText(password);
		login.findViewById(R.id.btnFastLogin).performClick();
		AppEnv.settle();
	}

	@Test
	public void partnerAccountSignsIn() {
		LoginOtherActivity login = open(1);
		assertEquals("东阳论坛", ((TextView) login.findViewById(R.id.tvLoginStr)).getText().toString());
		signIn(login, "wanggang", "abc123");
		User user = LocalDatabase.loadUser(app);
		// Site row 1 with these credentials gives user 10003.
		assertEquals(10003, user.userID);
		assertEquals(1, user.loginType);
		assertEquals("东阳论坛", user.loginName);
		assertTrue(home.isFinishing());
		assertTrue(login.isFinishing());
		AppEnv.started(FindActivity.class);
	}

	@Test
	public void emptyAccountIsAskedFor() {
		LoginOtherActivity login = open(0);
		// An account of only a space counts as no account.
		signIn(login, " ", "123456");
		assertEquals("请输入帐号", AppEnv.toast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginOtherActivity login = open(0);
		signIn(login, "13800000001", "654321");
		assertEquals("账号或密码错误", AppEnv.toast());
		// The user kept by open, with ID 0, is unchanged.
		assertEquals(0, LocalDatabase.loadUser(app).userID);
	}
}
