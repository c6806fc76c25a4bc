/*
 * Tests two AppNavigator behaviours. Pressing back on a root tab asks before exiting, and
 * confirming finishes both the root and the tab screen and kills the process. With no active
 * network, a picture URL gets "&s" appended to its existing query.
 */
package com.garrorix.dongyang.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.activity.FindActivity;
import com.garrorix.dongyang.activity.RootActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppNavigatorTest {

	@Before
	public void setUp() {
		AppEnv.start();
	}

	@Test
	public void backOnARootTabExitsAfterAsking() {
		// With the user kept by keepUser, opening RootActivity is expected to start FindActivity
		// next, which is the tab the back key is pressed on.
		AppEnv.keepUser(10001, 1);
		RootActivity root = AppEnv.open(RootActivity.class, null).get();
		FindActivity find = AppEnv.next(FindActivity.class);
		// Only the ACTION_DOWN of back is dispatched, so the prompt must appear on that event
		// alone.
		find.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.exit_prompt), shadowOf(dialog).getMessage());
		// The positive button confirms the exit; settle lets the finishing and the process kill
		// run before the checks.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppEnv.settle();
		assertTrue(root.isFinishing());
		assertTrue(find.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void withoutAFastNetworkThePicturesSizeJoinsItsUrlsQuery() {
		AppEnv.signedInOnFind();
		// A null active network counts as having no fast network.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// The URL already has a query (?v=2), so the suffix is joined with '&', giving ?v=2&s.
		assertEquals("http://img.example/m1.jpg?v=2&s", AppNavigator.INSTANCE.appendNetworkSuffix("http://img.example/m1.jpg?v=2"));
	}
}
