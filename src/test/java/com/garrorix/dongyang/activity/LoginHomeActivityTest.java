/*
 * Robolectric tests of the login home for someone with no account. A guest sign-in stores a guest
 * user and leads to city choice, QQ and Sina sign-ins store the platform's uid and lead to find,
 * and a cancelled QQ authorization closes the wait dialog. open stores user 0 with the given city
 * and then starts the app at RootActivity, which goes on to the login home; LoginOtherActivityTest
 * reuses it.
 */
package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.beans.User;
import com.garrorix.zkxlib.db.LocalDatabase;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginHomeActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		AppEnv.start();
	}

	/** The login home as the app opens it for a user who has no account yet. */
	static LoginHomeActivity open(int cityID) {
		// User ID 0 means no account, and each sign-in test checks that the stored ID is no longer
		// 0.
		AppEnv.keepUser(0, cityID);
		AppEnv.open(RootActivity.class, null);
		return AppEnv.next(LoginHomeActivity.class);
	}

	@Test
	public void guestIsKeptAndChoosesACity() {
		LoginHomeActivity home = open(0);
		home.findViewById(R.id.btnVisitor).performClick();
		AppEnv.settle();
		User user = LocalDatabase.loadUser(app);
		assertNotEquals(0, user.userID);
		// The guest is stored with login type 2.
		assertEquals(2, user.loginType);
		assertEquals("游客登录", user.loginName);
		assertTrue(home.isFinishing());
		AppEnv.started(CitySelectActivity.class);
	}

	private void signInWith(int button, String uid) {
		LoginHomeActivity home = open(1);
		home.findViewById(button).performClick();
		AppEnv.settle();
		assertTrue(ShadowToast.showedToast("授权成功."));
		User user = LocalDatabase.loadUser(app);
		assertNotEquals(0, user.userID);
		// The platform's uid is stored as handNo.
		assertEquals(uid, user.handNo);
		assertTrue(home.isFinishing());
		AppEnv.started(FindActivity.class);
	}

	@Test
	public void qqSignInKeepsThePlatformUser() {
		signInWith(R.id.btnQQ, "local_qzone");
	}

	@Test
	public void sinaSignInKeepsThePlatformUser() {
		signInWith(R.id.btnSina, "local_sina");
	}

	/** The sign-in service's calls when the user cancels the QQ authorization it started. */
	@Test
	public void qqSignInCancelledClosesTheWait() {
		LoginHomeActivity home = open(1);
		// The listener is built and called directly, as the sign-in service would call it on start
		// and then on cancel.
		QzoneAuthListener auth = new QzoneAuthListener(new QzoneLoginClickListener(home));
		auth.onStart(SHARE_MEDIA.QZONE);
		auth.onCancel(SHARE_MEDIA.QZONE);
		assertFalse(home.progressDialog.isShowing());
	}
}
