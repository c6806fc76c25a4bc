package com.garrorix.dongyang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.amap.api.location.AMapLocation;

import com.garrorix.dongyang.activity.FindActivity;
import com.garrorix.dongyang.share.ShareHelper;
import com.garrorix.dongyang.util.AppCacheFlags;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.util.LocationHolder;
import com.garrorix.zkxlib.Session;
import com.garrorix.zkxlib.beans.User;
import com.garrorix.zkxlib.db.LocalDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * For the tests and the start: the API stand-in started and reset, the service setting pointed at
 * it, the app's process-wide state as a new process has it, and the app's tasks and main looper
 * run until both are at rest.
 */
public final class AppEnv {

	/**
	 * Threads are made as tasks arrive, so the app's AsyncTasks run in parallel off the main
	 * looper instead of queueing behind one another.
	 */
	private static final ExecutorService pool = Executors.newCachedThreadPool();
	/**
	 * Counts tasks handed to the pool and not yet finished; settle waits for this to reach zero.
	 */
	private static final AtomicInteger running = new AtomicInteger();

	public static void start() {
		// The service URL is set before any screen is built, so every request from the app goes to
		// the port the server returned.
		Session.serviceUrl = "http://127.0.0.1:" + ApiServer.start(0) + "/";
		ApiServer.reset();
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			// Incremented before the task reaches the pool, so settle never sees zero between a
			// task being submitted and it starting.
			running.incrementAndGet();
			pool.execute(() -> {
				try {
					task.run();
				} finally {
					// Decremented in finally, so a task that throws still lets settle come to
					// rest.
					running.decrementAndGet();
				}
			});
		});
		AppNavigator navigator = AppNavigator.INSTANCE;
		for (Activity left : navigator.iAllActi) { // the last test's screens pause as a closing app's do: Home's timer stops
			if (left != null && !left.isFinishing()) {
				new Instrumentation().callActivityOnPause(left);
			}
		}
		// The slots are nulled rather than removed, so the list keeps its size.
		Collections.fill(navigator.iAllActi, null);
		navigator.setUser(null);
		AppNavigator.sGoHome = false;
		AppNavigator.LOGIN_GO_ACTIVITY = -1;
		AppNavigator.hasUpdate = false;
		ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo()); // the host plays any sound
		ShadowProcess.setPid(4242); // the host's process id is 0 unless set, and 0 makes the app exit
		// Read after setPid, so MY_PID holds the shadow's 4242 and not 0.
		AppNavigator.MY_PID = android.os.Process.myPid();
		CrashApplication.getCache().clear();
		// A new flags object, so no flag set by the last test carries over.
		CrashApplication.flags = new AppCacheFlags();
		LocationHolder.lastLocation = null;
		try { // its location manager was the last application's
			// A missing field fails the setup with an AssertionError rather than keeping the old
			// instance.
			java.lang.reflect.Field holder = LocationHolder.class.getDeclaredField("instance");
			holder.setAccessible(true);
			holder.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		ShareHelper.socialService = null;
		new Instrumentation().setInTouchMode(true); // a user who taps: lists select no row
	}

	/** Seed user 10001 in city 1 (东阳), saved and set as the app's login leaves it. */
	public static User signIn() {
		Application app = RuntimeEnvironment.getApplication();
		User user = new User();
		user.userID = 10001;
		user.handNo = "13800000001";
		user.nickname = "张三";
		user.cityID = 1;
		user.cityName = "东阳";
		// As in keepUser: the intro counts as seen and no optional update is due.
		user.isDemo = 1;
		user.isUpdate = 1;
		new LocalDatabase(app);
		LocalDatabase.saveUser(app, user);
		AppNavigator.INSTANCE.setUser(user);
		return user;
	}

	/** Signed in (signIn) on FindActivity, the screen the app opens for a signed-in user. */
	public static FindActivity signedInOnFind() {
		signIn();
		return open(FindActivity.class, null).get();
	}

	/** The device's location fix, as the app's listener (LocationHolder) receives it. */
	public static void locate(double lat, double lng) {
		Location fix = new Location("lbs");
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		LocationHolder.getInstance().onLocationChanged(new AMapLocation(fix));
	}

	/** The text of the last toast, without the margin AppNavigator.showToast puts around it. */
	public static String toast() {
		String text = ShadowToast.getTextOfLatestToast();
		// Null when no toast has been shown yet.
		return text == null ? null : text.trim();
	}

	/** The user as the app keeps it between starts: intro seen, no optional update due on the next start. */
	public static void keepUser(long userID, int cityID) {
		Application app = RuntimeEnvironment.getApplication();
		new LocalDatabase(app);
		User user = new User();
		user.userID = userID;
		user.cityID = cityID;
		user.isDemo = 1;
		user.isUpdate = 1;
		LocalDatabase.saveUser(app, user);
	}

	/** The intent of the screen the app started last, after its tasks have run; null if none. */
	public static Intent started() {
		settle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The intent of the screen the app started last, after its tasks have run, which must be cls. */
	public static Intent started(Class<?> cls) {
		Intent intent = started();
		// A missing intent also fails here, and the message then reads "started null".
		if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent + ", not " + cls.getSimpleName());
		}
		return intent;
	}

	/** Builds the screen as the system would for this intent and lets its tasks run; the controller pauses and resumes it. */
	public static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
		// setup() drives the screen through create, start and resume, as a launch would.
		ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
		settle();
		return screen;
	}

	/** The screen the app started last (cls), built from its intent, with its tasks run; the controller pauses and resumes it. */
	public static <T extends Activity> ActivityController<T> nextController(Class<T> cls) {
		return open(cls, started(cls));
	}

	/** The screen the app started last (cls), built from its intent, with its tasks run. */
	public static <T extends Activity> T next(Class<T> cls) {
		return nextController(cls).get();
	}

	/** Runs the main looper and the app's AsyncTasks until neither has work left. */
	public static void settle() {
		// Both conditions are checked only after an idle, so work a task posts to the looper as it
		// finishes runs on the next round.
		waitFor(() -> running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Runs the main looper until done holds (for the app's own threads). */
	public static void waitFor(BooleanSupplier done) {
		// Thirty seconds of wall-clock time, polled every 10 ms, before the AssertionError.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			// The looper is idled before done is checked, so results posted to the main thread
			// count.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("the app did not come to rest");
	}
}
