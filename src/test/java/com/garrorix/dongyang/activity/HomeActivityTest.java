/*
 * Robolectric tests of the home screen. Signed in, the find screen's second tab opens it, and each
 * list row below the gallery header and each of the gallery's three pictures starts its screen.
 * The header and footer rows start nothing.
 */
package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.NWKit.com.nwkit.NWView;
import com.garrorix.dongyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void setUp() {
		AppEnv.start();
	}

	@Test
	public void galleryAndRowsOpenTheirScreens() {
		AppEnv.signedInOnFind().findViewById(R.id.btnTab2).performClick();
		HomeActivity home = AppEnv.next(HomeActivity.class);

		ListView rows = home.findViewById(R.id.myList);
		// Row texts come from the adapter, which leaves out the header and footer rows that lack
		// tvHotName.
		assertEquals(List.of("川味火锅", "老街面馆 满50减10", "周末美食", "火锅双人套餐", "老街面馆 在线点菜", "找面馆"),
				JobSteps.texts(rows, R.id.tvHotName));
		Class<?>[] screens = { NWView.class, NWView.class, TopicActivity.class, NWView.class, MenuWaterActivity.class,
				SearchResultActivity.class };
		for (int i = 0; i < screens.length; i++) {
			rows.performItemClick(null, i + 1, 0); // below the gallery header
			AppEnv.started(screens[i]);
		}

		AdapterView<?> gallery = home.findViewById(R.id.myGallery);
		assertEquals(3, gallery.getCount());
		// tabPos holds one child per gallery picture, three in all.
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.tabPos)).getChildCount());
		Class<?>[] banners = { GrabActivity.class, BrandDiscountActivity.class, WebActivity.class };
		for (int i = 0; i < banners.length; i++) {
			gallery.performItemClick(null, i, 0);
			AppEnv.started(banners[i]);
		}
	}

	@Test
	public void theHeaderAndFooterRowsOpenNothing() {
		// Signed in and opened directly, without passing through find.
		AppEnv.signIn();
		ListView rows = AppEnv.open(HomeActivity.class, null).get().findViewById(R.id.myList);
		rows.performItemClick(null, 0, 0); // the gallery's row, beside the pictures
		rows.performItemClick(null, rows.getCount() - 1, 0); // the footer
		// Null here means neither tap started a screen.
		assertNull(AppEnv.started());
	}
}
