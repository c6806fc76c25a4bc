/*
 * One Robolectric test checks the find screen for a signed-in user. The city button reads 东阳, and
 * each category icon, the search box and each of the eleven entries starts the screen expected of
 * it when tapped in order.
 */
package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.NWKit.com.nwkit.NWView;
import com.garrorix.dongyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindActivityTest {

	@Before
	public void setUp() {
		AppEnv.start();
	}

	@Test
	public void entriesAndHotKeysOpenTheirScreens() {
		FindActivity find = AppEnv.signedInOnFind();
		assertEquals("东阳", ((TextView) find.findViewById(R.id.btn_city_select)).getText().toString());
		// The icons' ids and their expected labels share one index.
		int[] cats = { R.id.ic_cat1, R.id.ic_cat2, R.id.ic_cat3, R.id.ic_cat4, R.id.ic_cat5, R.id.ic_cat6 };
		String[] names = { "火锅", "面馆", "小吃快餐", "KTV", "电影院", "更多" };
		for (int i = 0; i < 6; i++) {
			assertEquals(names[i], ((TextView) find.findViewById(cats[i]).findViewById(R.id.tv_cat_name)).getText().toString());
			find.findViewById(cats[i]).performClick();
			// The first five icons open the search result screen, and the sixth, 更多, opens the
			// two-level search.
			AppEnv.started(i < 5 ? SearchResultNActivity.class : Search2LevelActivity.class);
		}
		find.findViewById(R.id.et_search).performClick();
		AppEnv.started(SearchPromptActivity.class);

		ViewGroup entries = find.findViewById(R.id.find_container);
		assertEquals(12, entries.getChildCount()); // 11 entries and the footer
		Class<?>[] screens = { GrouponActivity.class, MerMenuActivity.class, CreditCardActivity.class,
				Search2LevelActivity.class, DiscountActivity.class, GrouponActivity.class, Web2Activity.class,
				TopicActivity.class, NWView.class, BrandDiscountActivity.class, SearchResultActivity.class };
		// Looping to screens.length stops before index 11, so the footer is never tapped.
		for (int i = 0; i < screens.length; i++) {
			entries.getChildAt(i).performClick();
			AppEnv.started(screens[i]);
		}
	}
}
