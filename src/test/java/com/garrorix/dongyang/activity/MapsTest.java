/*
 * Robolectric tests of the map screens, read through the map's markers, target, zoom, polylines
 * and info-window listener. One test shows a 小吃快餐 result list on the map and opens a merchant from
 * a marker's bubble. The other passes a merchant to its page through the JavaScript bridge, opens
 * its place, then opens a route there from a set location, switching between walking, transit and
 * driving.
 */
package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.NWKit.com.nwkit.NWView;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 5: a list's merchants on a map, a merchant's place, and a route there from the user. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

	@Before
	public void setUp() {
		AppEnv.start();
	}

	/**
	 * The AMap of the screen's map view, whose id is map.
	 */
	private static AMap map(android.app.Activity screen) {
		return ((MapView) screen.findViewById(R.id.map)).getMap();
	}

	/**
	 * Joins latitude and longitude with Java's double formatting, so 29.28 and 120.25 read
	 * 29.28,120.25.
	 */
	private static String point(LatLng p) {
		return p.latitude + "," + p.longitude;
	}

	@Test
	public void aListsMerchantsAreMarkedAndOpen() {
		AppEnv.signedInOnFind().findViewById(R.id.ic_cat3).performClick(); // 小吃快餐
		SearchResultNActivity result = AppEnv.next(SearchResultNActivity.class);
		List<String> rows = JobSteps.texts((ListView) result.findViewById(R.id.lvSearchResult), R.id.mer_title);
		result.findViewById(R.id.btnShowOnMap).performClick();
		MapMultiActivity screen = AppEnv.next(MapMultiActivity.class);
		AMap map = map(screen);
		List<String> marked = new ArrayList<>();
		for (Marker marker : map.markers) {
			marked.add(marker.getTitle());
		}
		// One marker for each result row, in the list's order.
		assertEquals(rows, marked);
		assertEquals("江滨路3号", map.markers.get(0).getSnippet());
		assertEquals("29.28,120.25", point(map.markers.get(0).getPosition()));
		// the camera fits them all: midway between the southernmost (李家包子) and northernmost (周记煎饺)
		assertEquals(29.29, map.target.latitude, 0.0001);

		// Showing the info window first fills its bubble, which is read below.
		map.markers.get(0).showInfoWindow();
		assertEquals("好味小吃", ((TextView) map.markers.get(0).infoWindow.findViewById(R.id.bubbleName)).getText().toString());
		map.infoWindowClickListener.onInfoWindowClick(map.markers.get(0));
		assertEquals(103, AppEnv.next(NWView.class).getIntent().getIntExtra("merID", 0));
	}

	@Test
	public void aMerchantsPlaceAndTheRoutesThere() {
		AppEnv.signedInOnFind();
		// The user's location, which becomes the route's start.
		AppEnv.locate(29.2896, 120.2419);
		AppNavigator.INSTANCE.openMerchantWeb(101);
		NWView page = AppEnv.next(NWView.class);
		WebView web = page.findViewById(R.id.webView);
		// Fires the page-start callback for the loaded URL by hand, before the bridge call.
		shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
		((NWView.JsBridge) shadowOf(web).getJavascriptInterface("garrorix"))
				.getM("{id:101,name:'老街面馆(人民路店)',lat:29.2905,lng:120.243,add:'人民路18号'}");
		// Settling lets the page handle the merchant passed to getM.
		AppEnv.settle();
		page.findViewById(R.id.btnUCGps).performClick();
		AppEnv.settle();
		MapActivity place = AppEnv.next(MapActivity.class);
		AMap map = map(place);
		assertEquals(1, map.markers.size());
		Marker marker = map.markers.get(0);
		assertEquals("29.2905,120.243", point(marker.getPosition()));
		assertEquals("29.2905,120.243", point(map.target));
		// The target is the merchant itself, at zoom exactly 15.
		assertEquals(15, map.zoom, 0);
		assertEquals("人民路18号", ((TextView) marker.infoWindow.findViewById(R.id.bubbleAddress)).getText().toString());

		map.infoWindowClickListener.onInfoWindowClick(marker);
		RouteActivity route = AppEnv.next(RouteActivity.class);
		map = map(route);
		Polyline walk = map.polylines.get(0);
		assertEquals(1, map.polylines.size());
		// The walk runs from the located user to the merchant, start first.
		assertEquals("[29.2896,120.2419, 29.2905,120.243]", List.of(point(walk.points.get(0)), point(walk.points.get(1))).toString());
		route.findViewById(R.id.imagebtn_roadsearch_tab_transit).performClick();
		AppEnv.settle();
		Polyline bus = map.polylines.get(0);
		// The transit tab draws a new line in place of the walk.
		assertNotSame(walk, bus);
		route.findViewById(R.id.imagebtn_roadsearch_tab_driving).performClick();
		AppEnv.settle();
		// Driving leaves a single line, again a new one.
		assertEquals(1, map.polylines.size());
		assertNotSame(bus, map.polylines.get(0));
		// The route's ends are marked start and end, in that order.
		assertEquals(List.of("起点", "终点"), List.of(map.markers.get(0).getTitle(), map.markers.get(1).getTitle()));
	}
}
