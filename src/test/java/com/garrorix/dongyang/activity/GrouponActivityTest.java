/*
 * Robolectric tests of the group-buy list, reached by tapping 团购 on the find screen, and of its
 * order form. The list test sorts, filters by area then category, and opens a row, while another
 * checks that a category browsed and then closed with back is not committed. openBuy opens the
 * order form by index with its extras. The form's quantity buttons set the count and the total,
 * and the stock is checked only when payment is tried.
 */
package com.garrorix.dongyang.activity;

import static com.garrorix.dongyang.activity.JobSteps.text;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.NWKit.com.nwkit.NWView;
import com.garrorix.dongyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GrouponActivityTest {

	/**
	 * The signed-in find screen each test starts from.
	 */
	private FindActivity find;

	@Before
	public void setUp() {
		AppEnv.start();
		find = AppEnv.signedInOnFind();
	}

	@Test
	public void groupBuysFilteredAndSortedOpenTheirPage() {
		JobSteps.tap(find.getWindow().getDecorView(), "团购");
		GrouponActivity groupon = AppEnv.next(GrouponActivity.class);
		assertEquals("团购券", ((TextView) groupon.findViewById(R.id.tvResultTitle)).getText().toString());
		// The default order, before any sort is chosen.
		assertEquals("[川味火锅, 星光影城, 老街面馆, 金嗓子KTV]", JobSteps.texts(groupon.resultList, R.id.groupon_title).toString());

		JobSteps.clickRow(groupon.resultList.getAdapter(), "金嗓子KTV");
		assertEquals("金嗓子KTV", AppEnv.started(Web2Activity.class).getStringExtra("title"));

		groupon.orderSpinner.performClick();
		JobSteps.clickRow(groupon.orderAdapter, "按购买人数");
		// Sorted by number of buyers, the same four rows come in a new order.
		assertEquals("[星光影城, 老街面馆, 川味火锅, 金嗓子KTV]", JobSteps.texts(groupon.resultList, R.id.groupon_title).toString());

		groupon.rangeSpinner.performClick();
		AppEnv.settle();
		JobSteps.clickRow(groupon.level1Adapter, "吴宁");
		// The same name is tapped at both levels of the range popup.
		JobSteps.clickRow(groupon.level2Adapter, "吴宁");
		assertEquals("吴宁", ((TextView) groupon.rangeSpinner.getChildAt(0)).getText().toString());
		assertEquals("[老街面馆, 川味火锅]", JobSteps.texts(groupon.resultList, R.id.groupon_title).toString());

		groupon.categorySpinner.performClick();
		AppEnv.settle();
		JobSteps.clickRow(groupon.level1Adapter, "美食");
		JobSteps.clickRow(groupon.level2Adapter, "火锅");
		assertEquals("[川味火锅]", JobSteps.texts(groupon.resultList, R.id.groupon_title).toString());

		// After both filters one row holding rly_bg is left, and it opens the merchant page with
		// id 1.
		JobSteps.row(groupon.resultList, R.id.rly_bg, 0).performClick();
		assertEquals(1, AppEnv.next(NWView.class).getIntent().getIntExtra("id", 0));
	}

	@Test
	public void aCategoryOnlyBrowsedIsNotCommittedWithTheNextPick() {
		JobSteps.tap(find.getWindow().getDecorView(), "团购");
		GrouponActivity groupon = AppEnv.next(GrouponActivity.class);
		groupon.categorySpinner.performClick();
		AppEnv.settle();
		JobSteps.clickRow(groupon.level1Adapter, "美食");
		JobSteps.clickRow(groupon.level2Adapter, "火锅");
		groupon.categorySpinner.performClick();
		JobSteps.clickRow(groupon.level1Adapter, "休闲娱乐");
		groupon.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // closed without a pick
		groupon.categorySpinner.performClick();
		JobSteps.clickRow(groupon.level2Adapter, "面馆");
		groupon.categorySpinner.performClick();
		// The second level lists 美食's children, not 休闲娱乐's, so the browse before back was dropped.
		assertEquals("[全部美食, 火锅, 面馆, 小吃快餐, 家常菜]", JobSteps.texts(groupon.level2List, R.id.text).toString());
	}

	@Test
	public void buyingSetsQuantityAndTotalAndOpensPayment() {
		GrouponBuyActivity buy = openBuy();
		// The price extra 9900 shows as ￥99.00 for a quantity of one.
		assertEquals("￥99.00", text(buy, R.id.tvTotalCost));
		buy.findViewById(R.id.ibAdd).performClick();
		buy.findViewById(R.id.ibAdd).performClick();
		buy.findViewById(R.id.ibSub).performClick();
		assertEquals("2", text(buy, R.id.tvPurchaseNum));
		// 1 + 1 + 1 − 1 = 2 items, and 2 × 99.00 = 198.00.
		assertEquals("￥198.00", text(buy, R.id.tvTotalCost));

		buy.findViewById(R.id.btnPurchaseSure).performClick();
		PaymentActivity payment = AppEnv.next(PaymentActivity.class);
		assertEquals("双人套餐", text(payment, R.id.tvTitle));
		assertEquals("*2", text(payment, R.id.tvCount));
		assertEquals("应付金额：198.00元", text(payment, R.id.tvPrice));
	}

	@Test
	public void quantityStaysBetweenOneAndAThousandAndTheStockLimitsIt() {
		GrouponBuyActivity buy = openBuy();
		buy.findViewById(R.id.ibSub).performClick();
		// Subtracting at one keeps the count at one.
		assertEquals("1", text(buy, R.id.tvPurchaseNum));
		for (int k = 0; k < 1000; k++) {
			buy.findViewById(R.id.ibAdd).performClick();
		}
		// Starting at 1, a thousand adds would reach 1001, but the count stops at 1000, so the
		// total is 1000 × 99.00 = 99000.00.
		assertEquals("1000", text(buy, R.id.tvPurchaseNum));
		assertEquals("￥99000.00", text(buy, R.id.tvTotalCost));

		buy.findViewById(R.id.btnPurchaseSure).performClick(); // more than are left: the trade is refused (code 32)
		AppEnv.next(PaymentActivity.class).findViewById(R.id.alipayWapBtn).performClick();
		AppEnv.settle();
		// The refusal shows as this toast after the pay tap.
		assertEquals("库存不足", AppEnv.toast());
	}

	/** Nothing in the app opens the order form (index 35); it reads these extras, and Payment closes it after 260. */
	private static GrouponBuyActivity openBuy() {
		Bundle extras = new Bundle();
		extras.putString("title", "双人套餐");
		extras.putInt("price", 9900);
		extras.putInt("id", 1);
		extras.putString("detail", "锅底一份，涮菜八份。");
		extras.putInt("PAYMENT_FROM", 260);
		return JobSteps.byIndex(GrouponBuyActivity.class, 35, extras);
	}
}
