/*
 * Drives the card choice screen and the held-card offers screen. Choosing a card and confirming
 * closes the choice screen and opens the offers list, where the first held card is shown;
 * switching through the popup shows another card's offers, and scrolling to the end with an idle
 * scroll state loads the next page. offers() counts only data rows, taking headers and footers off
 * the adapter count.
 */
package com.garrorix.dongyang.activity;

import static com.garrorix.dongyang.activity.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the bank cards the user holds, and their offers. */
@RunWith(RobolectricTestRunner.class)
public class CreditCardActivityTest {

	@Before
	public void setUp() {
		AppEnv.start();
		AppEnv.signIn(); // holds card 1
	}

	/** The card choice, as Find's 信用卡优惠 or the card screen's edit button opens it. */
	private CreditCardSActivity choose() {
		return AppEnv.open(CreditCardSActivity.class, null).get();
	}

	private static int offers(CreditCardActivity cards) {
		ListView list = cards.findViewById(R.id.lv_credit_card);
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void chosenCardsAreRegisteredAndTheirOffersListedAndPaged() {
		CreditCardSActivity choose = choose();
		ListView grid = choose.findViewById(R.id.lv_credit_card);
		// Idling the main looper lays out the grid's rows before getChildAt reads them.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("招商银行信用卡", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_card_name2)).getText().toString());
		grid.getChildAt(1).findViewById(R.id.iv_card_eage2).performClick(); // 招商银行信用卡
		choose.findViewById(R.id.card_sure).performClick();
		AppEnv.settle();
		assertTrue(choose.isFinishing());

		CreditCardActivity cards = AppEnv.next(CreditCardActivity.class);
		assertEquals("中国银行信用卡", text(cards, R.id.card_sel));
		// The first held card has 2 offers; the other card has 8 with the footer offering more,
		// and one more page brings 9 with the footer saying all are loaded.
		assertEquals(2, offers(cards));

		cards.findViewById(R.id.card_sel).performClick(); // the held cards, to switch
		shadowOf(Looper.getMainLooper()).idle();
		ListView pop = cards.popupWindow.getContentView().findViewById(R.id.lv_order_pop);
		pop.getChildAt(1).findViewById(R.id.filterTv).performClick();
		AppEnv.settle();
		assertEquals("招商银行信用卡", text(cards, R.id.card_sel));
		assertEquals(8, offers(cards));
		assertEquals("加载更多", cards.footerMoreText.getText().toString());

		ListView list = cards.findViewById(R.id.lv_credit_card);
		list.setSelection(list.getAdapter().getCount() - 1); // to the end
		shadowOf(Looper.getMainLooper()).idle();
		// After setSelection moves to the last row, the list's scroll listener is told scrolling
		// stopped, which loads the next page.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppEnv.settle();
		assertEquals(9, offers(cards));
		assertEquals("已全部加载", cards.footerMoreText.getText().toString());
	}

	@Test
	public void noCardChosenIsRefused() {
		CreditCardSActivity choose = choose();
		ListView grid = choose.findViewById(R.id.lv_credit_card);
		shadowOf(Looper.getMainLooper()).idle();
		// With its one held card toggled off nothing is chosen, so confirming is refused with a
		// toast.
		grid.getChildAt(0).findViewById(R.id.iv_card_eage1).performClick(); // 中国银行信用卡, held: off
		choose.findViewById(R.id.card_sure).performClick();
		AppEnv.settle();
		assertEquals("您还没有选择信用卡", AppEnv.toast());
	}
}
