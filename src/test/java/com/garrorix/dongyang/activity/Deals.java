package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.Session;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** For the deals tests: screens opened, rows read and tapped. */
final class Deals {

	static final Application app = RuntimeEnvironment.getApplication();

	/** Builds the screen as the system would for this intent and lets it load. */
	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		AppEnv.settle();
		return activity;
	}

	/** The intent of the screen the app started last, which must be cls. */
	static Intent started(Class<? extends Activity> cls) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The app's own way to a screen: AppNavigator from the current one. */
	static <T extends Activity> T byIndex(Class<T> cls, int index, Bundle extras) {
		AppNavigator.INSTANCE.startActivityByIndex(index, extras);
		return AppEnv.next(cls);
	}

	/** The P.L.5 page that pay opened last. */
	static String payPage;

	/** Taps Payment's pay button: a trade is made and its P.L.5 page opened; returns its number. */
	static String pay(PaymentActivity payment) {
		payment.findViewById(R.id.alipayWapBtn).performClick();
		AppEnv.settle();
		payPage = started(WebActivity.class).getStringExtra("web_url");
		assertTrue(payPage, payPage.startsWith(Session.serviceUrl + "P.L.5/"));
		Matcher trade = Pattern.compile("'tradeNo':'(\\w+)'").matcher(payPage);
		assertTrue(payPage, trade.find());
		return trade.group(1);
	}

	/** Clicks the view showing text, or its nearest clickable parent. */
	static void clickText(View root, String text) {
		View v = find(root, text);
		assertNotNull("no view shows " + text, v);
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
		AppEnv.settle();
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		} else if (v instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				View found = find(((ViewGroup) v).getChildAt(k), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The row views of a list as its adapter makes them (headers and footers included). */
	static List<View> rows(Adapter adapter) {
		List<View> rows = new ArrayList<>();
		for (int k = 0; k < adapter.getCount(); k++) {
			rows.add(adapter.getView(k, null, null));
		}
		return rows;
	}

	/** Taps the row of a list that shows text. */
	static void clickRow(Adapter adapter, String text) {
		View row = rows(adapter).stream().filter(v -> find(v, text) != null).findFirst().orElseThrow();
		clickText(row, text);
	}

	/** The texts of view id in the rows of a list. */
	static List<String> texts(AdapterView<?> list, int id) {
		List<String> texts = new ArrayList<>();
		for (View row : rows(list.getAdapter())) {
			TextView t = row.findViewById(id);
			if (t != null) {
				texts.add(t.getText().toString());
			}
		}
		return texts;
	}

	/** The row-th row of a list that holds view id. */
	static View row(AdapterView<?> list, int id, int row) {
		return rows(list.getAdapter()).stream().filter(v -> v.findViewById(id) != null).skip(row).findFirst().orElseThrow();
	}
}
