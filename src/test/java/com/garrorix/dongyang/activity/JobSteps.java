package com.garrorix.dongyang.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garrorix.dongyang.AppEnv;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Steps the job tests share: a signed-in start, the screen the app opened, the texts a list shows. */
final class JobSteps {

	/** The seed user 10001 of 东阳, as the app's login leaves him; the app starts and opens Find. */
	static FindActivity startSignedIn() {
		AppEnv.signIn();
		Robolectric.buildActivity(RootActivity.class).setup();
		AppEnv.settle();
		return AppEnv.next(FindActivity.class);
	}

	/** The intent of the screen the app started last, after its tasks have run; null if none. */
	static Intent started() {
		AppEnv.settle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String startedClass() {
		Intent intent = started();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** The texts of the view with this id in each row the list's adapter gives (headers and footers without it left out). */
	static List<String> texts(AdapterView<?> list, int id) {
		List<String> texts = new ArrayList<>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			View text = row == null ? null : row.findViewById(id);
			if (text instanceof TextView) {
				texts.add(((TextView) text).getText().toString());
			}
		}
		return texts;
	}

	/** Clicks the view with this id in the row at position, as the list would show it. */
	static void clickInRow(AdapterView<?> list, int position, int id) {
		list.getAdapter().getView(position, null, list).findViewById(id).performClick();
		AppEnv.settle();
	}

	/** Drags the list up, slowly so that it doesn't fling, until its last row shows (once at least); lets the app's tasks run. */
	static void scrollToEnd(AbsListView list) {
		for (int drag = 0; drag == 0 || drag < 10 && list.getLastVisiblePosition() < list.getCount() - 1; drag++) {
			long t = SystemClock.uptimeMillis();
			float x = list.getWidth() / 2f, y = list.getHeight() - 1;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			for (int step = 1; step <= 10; step++) {
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 1000, MotionEvent.ACTION_MOVE, x, y - step * y / 10, 0));
			}
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20000, MotionEvent.ACTION_UP, x, 0, 0));
			AppEnv.settle();
		}
	}

	/** The device finds itself at this place (AMap's network positioning). */
	static void locate(double lat, double lng) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
		AppEnv.settle();
	}
}
