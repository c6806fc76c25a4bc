/*
 * Opens the followed merchants from the Me screen and checks the single seeded merchant. A row
 * click opens the merchant page with its id, and the map button places one marker for each
 * followed merchant.
 */
package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.NWKit.com.nwkit.NWView;
import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.beans.Merchant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserAttActivityTest {

	@Before
	public void setUp() {
		AppEnv.start();
		AppEnv.signIn();
	}

	@Test
	public void followedMerchantsOpenAndShowOnTheMap() {
		MeActivity me = AppEnv.open(MeActivity.class, null).get();
		me.findViewById(R.id.ico2).performClick();
		UserAttActivity att = AppEnv.next(UserAttActivity.class);
		ListView list = (ListView) att.findViewById(R.id.user_att);
		// The list counts one item more than there are merchants, so one merchant gives a count of
		// 2.
		assertEquals(1, list.getCount() - 1);
		assertEquals("川味火锅", ((Merchant) list.getItemAtPosition(0)).name);

		// Lays the rows out, so that getChildAt(0) returns a view to click.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(102, AppEnv.started(NWView.class).getIntExtra("merID", 0));

		att.findViewById(R.id.btnShowOnMap).performClick();
		// The map of the screen that the button starts.
		AMap map = ((MapView) AppEnv.next(MapMultiActivity.class).findViewById(R.id.map)).getMap();
		assertEquals(1, map.markers.size());
		assertEquals("川味火锅", map.markers.get(0).getTitle());
	}
}
