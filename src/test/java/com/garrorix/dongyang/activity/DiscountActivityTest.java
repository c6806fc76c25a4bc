/*
 * Robolectric tests drive the coupon screen reached by tapping 优惠券 on the find screen: the
 * unfiltered list, a row opening its web page, area and category filters narrowing the rows, and
 * the remaining row opening a merchant page. Each test restarts the app environment in setUp,
 * reaches screens through JobSteps taps and AppEnv.next, and reads rows through the list's
 * adapter. Filter picks go through pick, which needs the popup already opened and settled.
 */
package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.NWKit.com.nwkit.NWView;
import com.garrorix.dongyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscountActivityTest {

	@Before
	public void setUp() {
		AppEnv.start();
	}

	@Test
	public void couponsFilteredByAreaAndCategoryOpenTheirPage() {
		FindActivity find = AppEnv.signedInOnFind();
		JobSteps.tap(find.getWindow().getDecorView(), "优惠券");
		DiscountActivity discount = AppEnv.next(DiscountActivity.class);
		// Unfiltered, all five coupons show, in this order.
		assertEquals("[川味火锅 50元代金券, 老街面馆 满50减10, 星光影城 观影9折, 家和菜馆 满100减20, 金嗓子KTV 欢唱券]",
				JobSteps.texts(discount.resultList, R.id.tvName).toString());

		JobSteps.clickRow(discount.resultList.getAdapter(), "金嗓子KTV 欢唱券");
		// The tapped row is the fifth, and the page it starts has a URL ending with /W/coupons/5.
		assertTrue(AppEnv.started(Web2Activity.class).getStringExtra("web_url").endsWith("/W/coupons/5"));

		discount.rangeLayout.performClick();
		// Settling lets the popup's first-level list fill before pick taps into it.
		AppEnv.settle();
		pick(discount, "白云", "白云");
		assertEquals("白云", ((TextView) discount.rangeLayout.getChildAt(0)).getText().toString());
		// Only the two coupons in 白云 remain, in their earlier order.
		assertEquals("[老街面馆 满50减10, 星光影城 观影9折]", JobSteps.texts(discount.resultList, R.id.tvName).toString());

		discount.categoryLayout.performClick();
		AppEnv.settle();
		pick(discount, "休闲娱乐", "电影院");
		assertEquals("[星光影城 观影9折]", JobSteps.texts(discount.resultList, R.id.tvName).toString());

		// The only row left after both filters opens its merchant page with these extras.
		JobSteps.row(discount.resultList, R.id.lly_bg, 0).performClick();
		Intent page = AppEnv.started(NWView.class);
		assertEquals(3, page.getIntExtra("id", 0));
		assertEquals(8706, page.getIntExtra("iPos", 0));
	}

	@Test
	public void aCategoryOnlyBrowsedIsNotCommittedWithTheNextPick() {
		JobSteps.tap(AppEnv.signedInOnFind().getWindow().getDecorView(), "优惠券");
		DiscountActivity discount = AppEnv.next(DiscountActivity.class);
		discount.categoryLayout.performClick();
		AppEnv.settle();
		pick(discount, "美食", "火锅");
		discount.categoryLayout.performClick();
		JobSteps.clickRow(discount.rangeAdapter, "休闲娱乐");
		discount.coverLayout.performClick(); // closed without a pick
		discount.categoryLayout.performClick();
		// Reopened, the popup shows 美食's second level again, so the browsed 休闲娱乐 was dropped, and
		// picking 面馆 from it must keep 美食.
		JobSteps.clickRow(discount.subAdapter, "面馆");
		discount.categoryLayout.performClick();
		assertEquals("[全部美食, 火锅, 面馆, 小吃快餐, 家常菜]", JobSteps.texts(discount.level2List, R.id.text).toString());
	}

	@Test
	public void aCouponWithoutALogoIsListed() {
		AppEnv.signIn().cityID = 2; // 义乌, whose coupon has no logo uploaded
		JobSteps.tap(AppEnv.open(FindActivity.class, null).get().getWindow().getDecorView(), "优惠券");
		assertEquals("[义乌火锅城 满100减30]", JobSteps.texts(AppEnv.next(DiscountActivity.class).resultList, R.id.tvName).toString());
	}

	/** Taps a first-level row, then a second-level row of the open filter popup. */
	private static void pick(DiscountActivity discount, String first, String second) {
		JobSteps.clickRow(discount.rangeAdapter, first);
		AppEnv.settle();
		JobSteps.clickRow(discount.subAdapter, second);
		AppEnv.settle();
	}
}
