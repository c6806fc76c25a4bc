/*
 * Opens a brand through a type-5 link, then follows the brand page's sections, its coupon list,
 * its branch stores and their map, and its card list into the screens they start. row() scans the
 * page's content layout for a child that holds a more button and the given name, then returns the
 * child n places after it, so 0 is the header and 1 its first row. After each opened screen the
 * navigator's current activity is set back to the brand or branch screen so the next click starts
 * from there.
 */
package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.NWKit.com.nwkit.NWView;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: a brand's page (B.0.3), its coupons (B.0.5), its branch stores and their map, its cards. */
@RunWith(RobolectricTestRunner.class)
public class BrandsTest {

	private BrandDiscountActivity brand;

	@Before
	public void setUp() {
		AppEnv.start();
		AppEnv.signedInOnFind();
		AppNavigator.INSTANCE.handleLinkAction(1, 5, 1, "老街面馆", ""); // a brand link, as Home's rows give it
		brand = AppEnv.next(BrandDiscountActivity.class);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The rows under a section header of the brand page, header first. */
	private View row(String section, int n) {
		ViewGroup content = brand.contentLayout;
		for (int k = 0; k < content.getChildCount(); k++) {
			View v = content.getChildAt(k);
			// A child counts as the header only if it holds btnMore and its tvName equals the
			// section name.
			if (v.findViewById(R.id.btnMore) != null && section.equals(text(v, R.id.tvName))) {
				return content.getChildAt(k + n);
			}
		}
		// Reached only when no header matches, naming the missing section.
		throw new AssertionError("no section " + section);
	}

	@Test
	public void brandPageShowsItsCouponsGroupBuysAndCardsAndOpensThem() {
		assertEquals("老街面馆", text(brand.findViewById(R.id.mer_title), R.id.mer_title));
		assertEquals("老街面馆 满50减10", text(row("优惠券", 1), R.id.tvName));
		assertEquals("老街面馆全部分店通用10元代金券", text(row("团购", 1), R.id.groupon_intro));
		assertEquals("中国银行信用卡", text(row("信用卡", 1), R.id.tvCardBank));
		for (String logo : new String[] {"ico_1_1", "ico_2_2", "ico_3_3"}) { // coupon, card, group buy
			// The three logos load asynchronously; each is found by its tag and waited on until
			// its ImageView has a drawable.
			AppEnv.waitFor(() -> ((ImageView) brand.contentLayout.findViewWithTag(logo)).getDrawable() != null);
		}

		row("优惠券", 1).findViewById(R.id.lly_bg).performClick();
		// The coupon row opens the web page with iPos 8706.
		assertEquals(8706, AppEnv.next(NWView.class).getIntent().getIntExtra("iPos", 0));
		AppNavigator.INSTANCE.setCurrentActivity(brand);
		row("团购", 1).findViewById(R.id.rly_bg).performClick();
		assertEquals(3, AppEnv.next(NWView.class).getIntent().getIntExtra("id", 0));
		AppNavigator.INSTANCE.setCurrentActivity(brand);
		row("信用卡", 1).findViewById(R.id.lly_bg).performClick();
		String offer = AppEnv.next(WebActivity.class).getIntent().getStringExtra("web_url"); // it carries the user's id
		// The url itself is the failure message, so a mismatch shows what was opened.
		assertTrue(offer, offer.startsWith("https://") && offer.contains("&id=2&"));
	}

	@Test
	public void allCouponsOfTheBrandOpenTheirPage() {
		row("优惠券", 0).findViewById(R.id.btnMore).performClick();
		BrandDiscListActivity coupons = AppEnv.next(BrandDiscListActivity.class);
		ListView list = (ListView) coupons.findViewById(R.id.lvSearchResult);
		assertEquals("老街面馆", text(coupons.findViewById(R.id.tvResultTitle), R.id.tvResultTitle));
		// One coupon row plus the footer make the count of 2.
		assertEquals(2, list.getCount()); // the coupon and the footer
		list.getChildAt(0).findViewById(R.id.lly_bg).performClick();
		assertEquals(1, AppEnv.next(NWView.class).getIntent().getIntExtra("id", 0));
	}

	@Test
	public void branchStoresAreListedAndMapped() {
		brand.findViewById(R.id.btnOther).performClick();
		BrandBranchActivity branches = AppEnv.next(BrandBranchActivity.class);
		assertEquals(2, branches.merchantList.size());
		// Branches come in id order, 101 then 104, and the map gets one marker for each of the
		// two.
		assertEquals(101, branches.merchantList.get(0).id);
		assertEquals(104, branches.merchantList.get(1).id);
		branches.findViewById(R.id.btnShowOnMap).performClick();
		MapMultiActivity map = AppEnv.next(MapMultiActivity.class);
		assertEquals(2, ((MapView) map.findViewById(R.id.map)).getMap().markers.size());
		AppNavigator.INSTANCE.setCurrentActivity(branches);
		ListView list = (ListView) branches.findViewById(R.id.lvSearchResult);
		// Row 1 is the second branch, so the page opens for merchant 104.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(104, AppEnv.next(NWView.class).getIntent().getIntExtra("merID", 0));
	}

	@Test
	public void theBrandsCardsOpenTheirOfferPage() {
		row("信用卡", 0).findViewById(R.id.btnMore).performClick();
		BrandCardListActivity cards = AppEnv.next(BrandCardListActivity.class);
		assertEquals(1, cards.cardList.size());
		ListView list = (ListView) cards.findViewById(R.id.lvSearchResult);
		// The card list shows the single card the brand page listed under 信用卡.
		assertEquals("中国银行信用卡", text(list.getChildAt(0), R.id.mer_title));
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(AppEnv.next(WebActivity.class).getIntent().getStringExtra("web_url").contains("&id=2&"));
	}
}
