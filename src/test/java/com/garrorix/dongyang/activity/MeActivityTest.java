/*
 * Drives the Me and More screens under Robolectric with a user signed in through AppEnv. It covers
 * Me's profile counts and the one-time shell claim, the dialog a visitor gets, whose confirm
 * button logs out to the login home, and logout from More's confirmation dialog. For both logout
 * paths it checks the screen that starts and the user stored in LocalDatabase.
 */
package com.garrorix.dongyang.activity;

import static com.garrorix.dongyang.activity.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MeActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		AppEnv.start();
	}

	@Test
	public void showsTheUserAndClaimsShells() {
		AppEnv.signIn();
		MeActivity me = AppEnv.open(MeActivity.class, null).get();
		assertEquals("张三", text(me, R.id.user_name));
		// The claim below adds five, so 20 becomes 25, and the button's label turns to 已领贝壳.
		assertEquals("贝壳 20", text(me, R.id.user_shell_num));
		assertEquals("3", text(me, R.id.num_message));
		assertEquals("1", text(me, R.id.num_att));

		me.findViewById(R.id.add_shell).performClick();
		AppEnv.settle();
		assertEquals("贝壳 25", text(me, R.id.user_shell_num));
		assertEquals("已领贝壳", text(me, R.id.add_shell));
	}

	@Test
	public void visitorIsOfferedLoginThatLogsOut() {
		User visitor = AppEnv.signIn();
		// The type is set on the returned user before Me is built, so the visitor dialog is
		// already up when open returns.
		visitor.loginType = 2;
		MeActivity me = AppEnv.open(MeActivity.class, null).get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("游客数据将无法同步到网络，请先登录",
				((TextView) dialog.findViewById(R.id.curr_city)).getText().toString());

		dialog.findViewById(R.id.btnDialogSure).performClick();
		// After logout, the user that LocalDatabase loads has userID 0.
		assertEquals(0, LocalDatabase.loadUser(app).userID);
		AppEnv.started(LoginHomeActivity.class);
		assertTrue(me.isFinishing());
	}

	@Test
	public void logoutFromMore() {
		AppEnv.signIn();
		MoreActivity more = AppEnv.open(MoreActivity.class, null).get();
		more.findViewById(R.id.logout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button is the one that confirms logout here; settle lets that work finish
		// before the stored user is read.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppEnv.settle();
		assertEquals(0, LocalDatabase.loadUser(app).userID);
		AppEnv.started(LoginHomeActivity.class);
		assertTrue(more.isFinishing());
	}
}
