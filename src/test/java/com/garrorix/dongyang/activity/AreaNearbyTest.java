/*
 * Tests area search on the map and the nearby list, from the signed-in, located start set up
 * before each test. drawOnMap presses the paint button, then turns pairs of offsets from the map
 * centre into one touch gesture on the paint view: down on the first point, up on the last, moves
 * between. The drawn shape decides the search: a closed loop marks the merchants inside it, an
 * open stroke marks none and toasts.
 */
package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.model.Marker;
import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.NWKit.com.nwkit.NWView;
import com.garrorix.dongyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 6: merchants inside an area drawn on the map (MapFind), merchants by distance (MerNearby). */
@RunWith(RobolectricTestRunner.class)
public class AreaNearbyTest {

	@Before
	public void setUp() {
		AppEnv.start();
		AppEnv.locate(29.2896, 120.2419);
		AppEnv.signedInOnFind();
	}

	private MapFindActivity drawOnMap(int... xy) {
		MapFindActivity map = JobSteps.byIndex(MapFindActivity.class, 42, null);
		map.findViewById(R.id.showPaint).performClick();
		// Offsets are added to the map view's centre, so (-60,-60) lands 60 pixels left of and
		// above it.
		int cx = map.mapView.getWidth() / 2, cy = map.mapView.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		// k steps by two over the x,y pairs, so xy must hold whole pairs; with ten values k=0 is
		// DOWN, k=8 is UP and the rest MOVE, and t+k keeps event times rising.
		for (int k = 0; k < xy.length; k += 2) {
			int action = k == 0 ? MotionEvent.ACTION_DOWN : k == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			map.paintView.dispatchTouchEvent(MotionEvent.obtain(t, t + k, action, cx + xy[k], cy + xy[k + 1], 0));
		}
		AppEnv.settle();
		return map;
	}

	@Test
	public void aLoopDrawnOnTheMapMarksTheMerchantsInsideIt() {
		// The loop ends at (-58,-58), two pixels from its start, and counts as closed; the
		// 120-pixel square around the centre holds two merchants.
		MapFindActivity map = drawOnMap(-60, -60, 60, -60, 60, 60, -60, 60, -58, -58);
		List<String> marked = new ArrayList<String>();
		for (Marker marker : map.aMap.markers) {
			marked.add(marker.getTitle());
		}
		assertEquals(List.of("老街面馆(人民路店)", "丝路美发"), marked);
		assertEquals(View.GONE, map.paintView.getVisibility());
	}

	@Test
	public void anOpenStrokeSearchesNothing() {
		// Three corners with no return to the start leave the shape open.
		MapFindActivity map = drawOnMap(-60, -60, 60, -60, 60, 60);
		assertEquals("not close", ShadowToast.getTextOfLatestToast());
		assertTrue(map.aMap.markers.isEmpty());
	}

	@Test
	public void nearbyListsMerchantsByDistanceAndOpensOne() {
		Bundle point = new Bundle();
		point.putDouble("lat", 29.2896);
		point.putDouble("lng", 120.2419);
		// Index 51 opens the nearby screen around the lat and lng given in the bundle.
		MerNearbyActivity nearby = JobSteps.byIndex(MerNearbyActivity.class, 51, point);
		ListView list = (ListView) nearby.findViewById(R.id.lvSearchResult);
		assertEquals(8, nearby.merchants.size());
		assertEquals("老街面馆(人民路店)", nearby.merchants.get(0).name);
		for (int k = 1; k < 8; k++) {
			// Each distance is no larger than the next, checking ascending order across all eight.
			assertTrue(nearby.merchants.get(k - 1).dist <= nearby.merchants.get(k).dist);
		}
		assertEquals(View.VISIBLE, nearby.findViewById(R.id.btnShowOnMap).getVisibility());
		assertEquals(nearby.getString(R.string.load_more), nearby.footerMoreText.getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		NWView page = AppEnv.next(NWView.class);
		assertEquals(101, page.getIntent().getIntExtra("merID", 0));
	}
}
