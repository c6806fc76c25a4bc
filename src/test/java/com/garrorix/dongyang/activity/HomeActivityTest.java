package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.NWKit.com.nwkit.NWView;
import com.garrorix.dongyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		AppEnv.start();
	}

	private String opened() {
		AppEnv.settle();
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void galleryAndRowsOpenTheirScreens() {
		FindActivity find = FindActivityTest.startSignedIn(app);
		find.findViewById(R.id.btnTab2).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		AppEnv.settle();

		ListView rows = home.findViewById(R.id.myList);
		String[] names = { "川味火锅", "老街面馆 满50减10", "周末美食", "火锅双人套餐", "老街面馆 在线点菜", "找面馆" };
		String[] screens = { NWView.class.getName(), NWView.class.getName(), TopicActivity.class.getName(),
				NWView.class.getName(), MenuWaterActivity.class.getName(), SearchResultActivity.class.getName() };
		assertEquals(names.length + 2, rows.getAdapter().getCount()); // with the gallery header and the footer
		for (int i = 0; i < names.length; i++) {
			TextView name = rows.getAdapter().getView(i + 1, null, rows).findViewById(R.id.tvHotName);
			assertEquals(names[i], name.getText().toString());
			rows.performItemClick(null, i + 1, 0);
			assertEquals(names[i], screens[i], opened());
		}

		AdapterView<?> gallery = home.findViewById(R.id.myGallery);
		assertEquals(3, gallery.getCount());
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.tabPos)).getChildCount());
		String[] banners = { GrabActivity.class.getName(), BrandDiscountActivity.class.getName(), WebActivity.class.getName() };
		for (int i = 0; i < banners.length; i++) {
			gallery.performItemClick(null, i, 0);
			assertEquals(banners[i], opened());
		}
	}
}
