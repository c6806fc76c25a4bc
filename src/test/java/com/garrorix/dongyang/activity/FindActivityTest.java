package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.NWKit.com.nwkit.NWView;
import com.garrorix.zkxlib.beans.User;
import com.garrorix.zkxlib.db.LocalDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FindActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		AppEnv.start();
	}

	/** The seed user 10001 of 东阳, as the app's login leaves him; the app starts and opens Find. */
	static FindActivity startSignedIn(Application app) {
		new LocalDatabase(app);
		User user = new User();
		user.userID = 10001;
		user.nickname = "张三";
		user.handNo = "13800000001";
		user.cityID = 1;
		user.cityName = "东阳";
		user.isDemo = 1;
		user.isUpdate = 1;
		LocalDatabase.saveUser(app, user);
		Robolectric.buildActivity(RootActivity.class).setup();
		AppEnv.settle();
		Intent find = shadowOf(app).getNextStartedActivity();
		FindActivity activity = Robolectric.buildActivity(FindActivity.class, find).setup().get();
		AppEnv.settle();
		return activity;
	}

	private Class<?> opened() {
		AppEnv.settle();
		Intent next = shadowOf(app).getNextStartedActivity();
		return next == null ? null : classOf(next);
	}

	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void entriesAndHotKeysOpenTheirScreens() {
		FindActivity find = startSignedIn(app);
		assertEquals("东阳", ((TextView) find.findViewById(R.id.btn_city_select)).getText().toString());
		int[] cats = { R.id.ic_cat1, R.id.ic_cat2, R.id.ic_cat3, R.id.ic_cat4, R.id.ic_cat5, R.id.ic_cat6 };
		String[] names = { "火锅", "面馆", "小吃快餐", "KTV", "电影院", "更多" };
		for (int i = 0; i < 6; i++) {
			assertEquals(names[i], ((TextView) find.findViewById(cats[i]).findViewById(R.id.tv_cat_name)).getText().toString());
			find.findViewById(cats[i]).performClick();
			assertEquals(i < 5 ? SearchResultNActivity.class : Search2LevelActivity.class, opened());
		}
		find.findViewById(R.id.et_search).performClick();
		assertEquals(SearchPromptActivity.class, opened());

		ViewGroup entries = find.findViewById(R.id.find_container);
		assertEquals(12, entries.getChildCount()); // 11 entries and the footer
		Class<?>[] screens = { GrouponActivity.class, MerMenuActivity.class, CreditCardActivity.class,
				Search2LevelActivity.class, DiscountActivity.class, GrouponActivity.class, Web2Activity.class,
				TopicActivity.class, NWView.class, BrandDiscountActivity.class, SearchResultActivity.class };
		for (int i = 0; i < screens.length; i++) {
			entries.getChildAt(i).performClick();
			assertEquals(((TextView) entries.getChildAt(i).findViewById(R.id.title)).getText().toString(), screens[i], opened());
		}
	}
}
