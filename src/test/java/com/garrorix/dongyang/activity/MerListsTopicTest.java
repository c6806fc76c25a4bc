/*
 * Reaches each list through AppNavigator or JobSteps, checks its rows and follows them. A card row
 * leads to the offer's web page and the header to the merchant page, a coupon row to its NWView
 * page, and topic rows to a search or a merchant. Before a second tap on a screen, the navigator's
 * current activity is set back to that screen. A topic that failed to load is taken through a stop
 * and restart.
 */
package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.NWKit.com.nwkit.NWView;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 10: a merchant's cards (M.1.17) and coupons (M.1.16), a topic (M.P.1); a row opens its page. */
@RunWith(RobolectricTestRunner.class)
public class MerListsTopicTest {

	@Before
	public void setUp() {
		AppEnv.start();
		AppEnv.signedInOnFind();
	}

	/**
	 * Reads a view in the list's row-th child; children are counted among the views on screen, not
	 * by adapter position.
	 */
	private static String text(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void merchantCardsAreListedAndOpenTheOfferAndTheMerchant() {
		AppNavigator.INSTANCE.handleLinkAction(102, 27, 0, "川味火锅", "");
		MerCardListActivity cards = AppEnv.next(MerCardListActivity.class);
		ListView list = (ListView) cards.findViewById(R.id.lvSearchResult);
		assertEquals(3, list.getCount()); // header, the card, footer
		assertEquals("中国银行信用卡", text(list, 1, R.id.tvCardBank));
		list.getChildAt(1).findViewById(R.id.lly_bg).performClick();
		String url = AppEnv.next(WebActivity.class).getIntent().getStringExtra("web_url");
		// The offer URL names the card as id=1 and the merchant as mid=102, and the URL itself is
		// the failure message.
		assertTrue(url, url.contains("&id=1&mid=102&"));
		// The navigator is pointed back at the card list before the header button opens merchant
		// 102.
		AppNavigator.INSTANCE.setCurrentActivity(cards);
		list.getChildAt(0).findViewById(R.id.btnOther).performClick();
		assertEquals(102, AppEnv.next(NWView.class).getIntent().getIntExtra("merID", 0));
	}

	@Test
	public void merchantCouponsAreListedAndOpenTheCoupon() {
		Bundle b = new Bundle();
		b.putInt("merID", 102);
		b.putString("merName", "川味火锅");
		// The coupon list takes merID and merName from the bundle; with no header, its coupon is
		// child 0.
		ListView list = (ListView) JobSteps.byIndex(MerCouponListActivity.class, 49, b).findViewById(R.id.lvSearchResult);
		assertEquals(2, list.getCount()); // the coupon, footer
		assertEquals("川味火锅 50元代金券", text(list, 0, R.id.tvName));
		list.getChildAt(0).findViewById(R.id.lly_bg).performClick();
		NWView coupon = AppEnv.next(NWView.class);
		assertEquals(8706, coupon.getIntent().getIntExtra("iPos", 0));
		assertEquals(2, coupon.getIntent().getIntExtra("id", 0));
	}

	@Test
	public void topicShowsItsRowsAndARowOpensItsPage() {
		AppNavigator.INSTANCE.handleLinkAction(1, 8, 0, "周末美食", "");
		TopicActivity topic = AppEnv.next(TopicActivity.class);
		assertEquals("周末美食", ((TextView) topic.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals(4, topic.contentLayer.getChildCount());
		// The fourth row's logo is waited for, then its name is read and the row tapped.
		AppEnv.waitFor(() -> ((ImageView) topic.contentLayer.getChildAt(3).findViewById(R.id.ivLogo)).getDrawable() != null);
		assertEquals("更多面馆", ((TextView) topic.contentLayer.getChildAt(3).findViewById(R.id.tvName)).getText().toString());
		topic.contentLayer.getChildAt(3).performClick();
		assertEquals("面馆", AppEnv.next(SearchResultActivity.class).getIntent().getStringExtra("key"));
		AppNavigator.INSTANCE.setCurrentActivity(topic);
		// Child 0 is a merchant row that opens merchant 102's page.
		topic.contentLayer.getChildAt(0).performClick();
		assertEquals(102, AppEnv.next(NWView.class).getIntent().getIntExtra("merID", 0));
	}

	@Test
	public void aTopicThatFailedToLoadCanBeLeftAndReturnedTo() {
		AppNavigator.INSTANCE.handleLinkAction(99, 8, 0, "周末美食", "");
		ActivityController<TopicActivity> topic = AppEnv.nextController(TopicActivity.class);
		assertEquals("专题不存在", AppEnv.toast());
		// Leaving and coming back must not bring rows in: the content stays empty.
		topic.pause().stop().restart().resume();
		assertEquals(0, topic.get().contentLayer.getChildCount());
	}
}
