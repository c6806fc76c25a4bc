/*
 * Covers what the start screen does at launch. On a first start it shows four intro pages.
 * Otherwise it routes by the stored user to the login home, the city picker or the find screen. It
 * also drives the update dialog: downloading and installing the package, and ending the process
 * when a forced update is declined. A further test checks that link extras open the screen they
 * name. Users are stored beforehand through AppEnv.keepUser, read back through LocalDatabase, and
 * the started intents are checked through AppEnv and the application's shadow.
 */
package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.User;
import com.garrorix.zkxlib.db.LocalDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RootActivityTest {

	/**
	 * Context for LocalDatabase and for reading the activities the application started.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		AppEnv.start();
	}

	/**
	 * The intent may be null, which is a plain launch.
	 */
	private static RootActivity start(Intent intent) {
		return AppEnv.open(RootActivity.class, intent).get();
	}

	/**
	 * Fails unless the latest alert is still showing, then presses the given button and lets its
	 * work run.
	 */
	private static void answerUpdate(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		AppEnv.settle();
	}

	@Test
	public void firstStartShowsTheIntro() {
		RootActivity root = start(null);
		assertEquals(View.VISIBLE, root.findViewById(R.id.iPage).getVisibility());
		assertEquals(4, ((AdapterView<?>) root.findViewById(R.id.galleryMes)).getCount());
		// Nothing is started while the intro is on screen.
		assertNull(AppEnv.started());
	}

	@Test
	public void lastIntroPageIsKeptAndLeadsOn() {
		RootActivity root = start(null);
		((AdapterView<?>) root.findViewById(R.id.galleryMes)).performItemClick(null, 3, 3);
		AppEnv.settle();
		answerUpdate(DialogInterface.BUTTON_POSITIVE); // a first start is offered the update: 以后再说
		assertEquals(View.GONE, root.findViewById(R.id.iPage).getVisibility());
		// The seen intro is recorded in the stored user, which is why a stored user hides the
		// intro in the next test.
		assertEquals(1, LocalDatabase.loadUser(app).isDemo);
		AppEnv.started(LoginHomeActivity.class);
	}

	@Test
	public void seenIntroWithoutUserGoesToLoginHome() {
		// As the routing tests use it, keepUser's first argument is the user id (0 for none) and
		// the second the city (0 for none).
		AppEnv.keepUser(0, 0);
		RootActivity root = start(null);
		assertEquals(View.GONE, root.findViewById(R.id.iPage).getVisibility());
		AppEnv.started(LoginHomeActivity.class);
	}

	@Test
	public void userWithoutCityChoosesOne() {
		AppEnv.keepUser(10001, 0);
		start(null);
		AppEnv.started(CitySelectActivity.class);
	}

	@Test
	public void userWithCityGoesToFind() {
		AppEnv.keepUser(10001, 1);
		start(null);
		AppEnv.started(FindActivity.class);
	}

	/** Runs the main looper's tasks one by one until done holds. */
	private static void runUntil(BooleanSupplier done) {
		// The loop also ends once the looper is idle, so a condition that never comes fails at the
		// assert instead of spinning.
		while (!done.getAsBoolean() && !shadowOf(Looper.getMainLooper()).isIdle()) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void updateIsDownloadedAndInstalled() throws InterruptedException {
		AppEnv.keepUser(0, 0);
		User user = LocalDatabase.loadUser(app);
		user.isUpdate = 5; // the optional update is offered every fifth start
		LocalDatabase.saveUser(app, user);
		RootActivity root = start(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 马上下载
		// The update layout appears once the download starts.
		runUntil(() -> root.updateLayout.getVisibility() == View.VISIBLE);
		// the download thread; its progress waits on the main looper
		for (long end = System.currentTimeMillis() + 30000; shadowOf(app).peekNextStartedActivity() == null; Thread.sleep(10)) {
			// Polls every 10 ms for at most 30 seconds for the install intent that the download
			// thread starts.
			assertTrue("the download did not end", System.currentTimeMillis() < end);
		}
		// The progress reaches the screen through the main looper, so it is run until the text
		// shows 100%.
		runUntil(() -> "100%".equals(root.updateInfo.getText().toString()));
		assertEquals(100, root.progressBar.getProgress());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(AppNavigator.APK_CONTENT_TYPE, install.getType());
		// The file that the install intent points to must hold all 40960 bytes.
		assertEquals(40960, new File(install.getData().getPath()).length());
	}

	@Test
	public void declinedForcedUpdateEndsTheApp() {
		// Set before the start, so the dialog that opens offers the forced update.
		ApiServer.forceUpdate();
		AppEnv.keepUser(0, 0);
		RootActivity root = start(null);
		answerUpdate(DialogInterface.BUTTON_POSITIVE); // 以后再说
		assertTrue(root.isFinishing());
		// Declining ends the activity and also kills the process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void linkExtrasOpenTheLinkedScreen() {
		AppEnv.keepUser(10001, 1);
		// With a user and a city stored, objType 11 opens a text screen showing objData.
		start(new Intent(app, RootActivity.class).putExtra("objType", 11).putExtra("objID", 0)
				.putExtra("objData", "今晚八点抢券"));
		TextActivity text = AppEnv.next(TextActivity.class);
		assertEquals("今晚八点抢券", ((TextView) text.findViewById(R.id.tv_content)).getText().toString());
		text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppEnv.started(FindActivity.class); // Back from a linked screen goes home once
	}
}
