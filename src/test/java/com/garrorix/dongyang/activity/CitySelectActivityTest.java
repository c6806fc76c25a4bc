/*
 * Tests city choice: picking from the list, picking the located-city row, a located web-only city
 * that opens a page instead, and Find's offer to switch to the located city. open() keeps a
 * signed-in user, starts RootActivity, expects it to go on to CitySelectActivity, and waits until
 * that screen has resolved the located city. assertCityShownOnFind checks both the user stored in
 * the local database and the city button on the Find screen that follows.
 */
package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CitySelectActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		AppEnv.start();
	}

	/** City choice as the app opens it for a signed-in user without a city, the located city known. */
	private static CitySelectActivity open() {
		AppEnv.keepUser(10001, 0);
		AppEnv.open(RootActivity.class, null);
		CitySelectActivity select = AppEnv.next(CitySelectActivity.class);
		// waitFor holds until hasCurrentCity turns true, so the GPS row is filled before a test
		// reads or clicks it.
		AppEnv.waitFor(() -> select.hasCurrentCity);
		return select;
	}

	private void assertCityShownOnFind(int cityID, String name) {
		User user = LocalDatabase.loadUser(app);
		assertEquals(cityID, user.cityID);
		assertEquals(name, user.cityName);
		FindActivity find = AppEnv.next(FindActivity.class);
		assertEquals(name, ((TextView) find.findViewById(R.id.btn_city_select)).getText().toString());
	}

	@Test
	public void chosenCityIsKeptAndShownOnFind() {
		AppEnv.locate(29.2896, 120.2419); // in 东阳
		ListView cities = open().findViewById(R.id.lvCitySelect);
		// Position 2 is the city checked below as id 2, 义乌.
		cities.performItemClick(null, 2, 2); // 东阳, 金华, 义乌 by their letters
		assertCityShownOnFind(2, "义乌");
	}

	@Test
	public void cityChosenFromFindIsTheOneFindLists() {
		AppEnv.signIn(); // in 东阳
		ActivityController<FindActivity> screen = AppEnv.open(FindActivity.class, null);
		FindActivity find = screen.get();
		ViewGroup entries = find.findViewById(R.id.find_container);
		assertEquals(12, entries.getChildCount()); // 东阳's 11 entries and the footer
		find.findViewById(R.id.btn_city_select).performClick();
		// Find is paused while the city screen is in front and resumed after the pick; its entries
		// are checked only after resume and settle, when they drop from 12 to 4.
		screen.pause();
		ListView cities = AppEnv.next(CitySelectActivity.class).findViewById(R.id.lvCitySelect);
		cities.performItemClick(null, 2, 2); // 义乌
		screen.resume();
		AppEnv.settle();
		assertEquals(4, entries.getChildCount()); // 义乌's 3 entries and the footer
		assertEquals("家常菜", ((TextView) find.findViewById(R.id.ic_cat3).findViewById(R.id.tv_cat_name)).getText().toString());
	}

	@Test
	public void locatedCityIsOffered() {
		AppEnv.locate(29.3069, 120.0751); // in 义乌
		CitySelectActivity select = open();
		assertEquals("义乌站", ((TextView) select.findViewById(R.id.tvGPSCity)).getText().toString());
		assertEquals("立即进入", ((TextView) select.findViewById(R.id.tvGPSCityStr)).getText().toString());
		select.findViewById(R.id.llyCurrentCity).performClick();
		assertCityShownOnFind(2, "义乌");
	}

	@Test
	public void locatedWapCityOpensItsPage() {
		AppEnv.locate(29.0790, 119.6474); // in 金华, served only as a web site
		open().findViewById(R.id.llyCurrentCity).performClick();
		assertEquals("金华", AppEnv.started(Web2Activity.class).getStringExtra("title"));
		// The web page opens with the city's title while the stored city stays at 0.
		assertEquals(0, LocalDatabase.loadUser(app).cityID);
	}

	@Test
	public void findOffersTheLocatedCity() {
		AppEnv.locate(29.3069, 120.0751); // in 义乌, the user's city is 东阳
		AppEnv.keepUser(10001, 1);
		AppEnv.open(RootActivity.class, null);
		FindActivity find = AppEnv.next(FindActivity.class);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("你当前在义乌，是否立即切换城市？", ((TextView) offer.findViewById(R.id.curr_city)).getText().toString());
		offer.findViewById(R.id.btnDialogSure).performClick();
		AppEnv.settle();
		assertEquals("义乌", ((TextView) find.findViewById(R.id.btn_city_select)).getText().toString());
		User user = LocalDatabase.loadUser(app);
		assertEquals(2, user.cityID);
		// Accepting the offer both switches the stored city to 2 and sets status2 to 1.
		assertEquals(1, user.status2);
	}
}
