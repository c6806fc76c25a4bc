package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.AdapterView;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.beans.User;
import com.garrorix.zkxlib.db.LocalDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RootActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		AppEnv.start();
	}

	@Test
	public void firstStartShowsTheIntro() {
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		AppEnv.settle();
		assertEquals(View.VISIBLE, root.findViewById(R.id.iPage).getVisibility());
		assertEquals(4, ((AdapterView<?>) root.findViewById(R.id.galleryMes)).getCount());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void seenIntroWithoutUserGoesToLoginHome() {
		new LocalDatabase(app);
		User user = new User();
		user.isDemo = 1;
		user.isUpdate = 1; // no update prompt on this start
		LocalDatabase.saveUser(app, user);
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		AppEnv.settle();
		assertEquals(View.GONE, root.findViewById(R.id.iPage).getVisibility());
		assertEquals(LoginHomeActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
