package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Steps the job tests share: texts read, views and list rows tapped, a screen opened the app's way, a trade made. */
final class JobSteps {

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts of the view with this id in each row the list's adapter gives (headers and footers without it left out). */
	static List<String> texts(AdapterView<?> list, int id) {
		List<String> texts = new ArrayList<>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A fresh row for each position; a row without the id, such as a header or footer,
			// adds no text.
			View row = adapter.getView(i, null, list);
			View text = row == null ? null : row.findViewById(id);
			if (text instanceof TextView) {
				texts.add(((TextView) text).getText().toString());
			}
		}
		return texts;
	}

	/** The TextView under root whose text is text, shown on the screen if it must be; or null. */
	private static TextView find(View root, String text, boolean shown) {
		// The text must match exactly; with shown set, a view that is hidden or under a hidden
		// parent is passed over.
		if (root instanceof TextView && (!shown || root.isShown()) && ((TextView) root).getText().toString().equals(text)) {
			return (TextView) root;
		}
		// Depth first in child order, so the first match found is the one returned; a view that is
		// not a group ends the loop at once.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = find(((ViewGroup) root).getChildAt(i), text, shown);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The shown TextView under root whose text is text, or null. */
	static TextView shown(View root, String text) {
		return find(root, text, true);
	}

	/** What a user taps to reach what shows text: the nearest view that listens for clicks, or its list row. */
	static View target(View root, String text) {
		View v = shown(root, text);
		if (v == null) {
			throw new AssertionError(text + " is not shown");
		}
		// Climbs to the nearest view with a click listener, or to a direct child of a list, which
		// takes an item click instead; if neither lies between the text and the root, the climb
		// throws.
		while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Taps what shows text under root, and lets the app's tasks run. */
	static void tap(View root, String text) {
		View v = target(root, text);
		if (v.hasOnClickListeners()) {
			v.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			// Passes the position the list has for the row and the adapter's id, as a real tap on
			// that row would.
			int position = list.getPositionForView(v);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		}
		AppEnv.settle();
	}

	/** The row views of a list as its adapter makes them (headers and footers included). */
	private static List<View> rows(Adapter adapter) {
		List<View> rows = new ArrayList<>();
		for (int k = 0; k < adapter.getCount(); k++) {
			// Rows are made without a parent, so a climb from inside one ends at the row itself.
			rows.add(adapter.getView(k, null, null));
		}
		return rows;
	}

	/** Taps the row of a list that shows text: the view showing it, or its nearest clickable parent. */
	static void clickRow(Adapter adapter, String text) {
		// Text hidden in a row still counts here, since rows made by the adapter are never shown;
		// a missing text throws.
		View v = rows(adapter).stream().map(row -> find(row, text, false)).filter(Objects::nonNull).findFirst().orElseThrow();
		// With no clickable view up to the row's top, the climb runs out of parents and throws.
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
		AppEnv.settle();
	}

	/** The row-th row of a list that holds view id. */
	static View row(AdapterView<?> list, int id, int row) {
		// row counts from 0 among the rows that hold id; fewer such rows throw.
		return rows(list.getAdapter()).stream().filter(v -> v.findViewById(id) != null).skip(row).findFirst().orElseThrow();
	}

	/** Clicks the view with this id in the row at position, as the list would show it. */
	static void clickInRow(AdapterView<?> list, int position, int id) {
		// The click goes to a new row the adapter makes, so it reaches the listener the adapter
		// sets and not the shown row.
		list.getAdapter().getView(position, null, list).findViewById(id).performClick();
		AppEnv.settle();
	}

	/** Drags the list up, slowly so that it doesn't fling, until its last row shows (once at least); lets the app's tasks run. */
	static void scrollToEnd(AbsListView list) {
		// At least one drag and at most ten; drags stop once the last position is visible.
		for (int drag = 0; drag == 0 || drag < 10 && list.getLastVisiblePosition() < list.getCount() - 1; drag++) {
			long t = SystemClock.uptimeMillis();
			// Starts on the list's bottom pixel row.
			float x = list.getWidth() / 2f, y = list.getHeight() - 1;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			for (int step = 1; step <= 10; step++) {
				// Ten moves one second apart, each a tenth of the height, keep the speed too low
				// for a fling: with a height of 1000, y goes from 999 to 899.1, 799.2 and on to 0.
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 1000, MotionEvent.ACTION_MOVE, x, y - step * y / 10, 0));
			}
			// Lifted at the top, 20 seconds after the press.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20000, MotionEvent.ACTION_UP, x, 0, 0));
			AppEnv.settle();
		}
	}

	/** The app's own way to a screen: AppNavigator from the current one. */
	static <T extends Activity> T byIndex(Class<T> cls, int index, Bundle extras) {
		AppNavigator.INSTANCE.startActivityByIndex(index, extras);
		return AppEnv.next(cls);
	}

	/** Taps Payment's pay button: a trade is made and its P.L.5 page opened; returns its number. */
	static String pay(PaymentActivity payment) {
		payment.findViewById(R.id.alipayWapBtn).performClick();
		String page = AppEnv.started(WebActivity.class).getStringExtra("web_url");
		// The page is opened under the service address, P.L.5 then the signed time then the trade.
		assertTrue(page, page.startsWith(Session.serviceUrl + "P.L.5/"));
		// signed with the time it is made
		long signed = Long.parseLong(page.substring(Session.serviceUrl.length()).split("/")[1]);
		// The signature must be within 60 seconds of now.
		assertTrue(page, Math.abs(System.currentTimeMillis() / 1000 - signed) < 60);
		// The trade number is taken from the page's 'tradeNo':'…' pair; \w+ takes letters, digits
		// and underscores only.
		Matcher trade = Pattern.compile("'tradeNo':'(\\w+)'").matcher(page);
		assertTrue(page, trade.find());
		return trade.group(1);
	}
}
