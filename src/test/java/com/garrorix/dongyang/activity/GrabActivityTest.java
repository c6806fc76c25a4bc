package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.NWKit.com.nwkit.NWView;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class GrabActivityTest {

	@Before
	public void setUp() {
		AppEnv.start();
		AppEnv.signIn();
	}

	@Test
	public void freeGrabLandsInTheWalletAndThePlayShowsIt() {
		HomeActivity home = Deals.open(HomeActivity.class, null);
		home.gallery.performItemClick(null, 0, 0); // the banner of play 1
		GrabActivity grab = AppEnv.next(GrabActivity.class);
		assertEquals("立即抢券", text(grab, R.id.tvBuy));
		assertEquals("20", text(grab, R.id.tvNum));

		grab.findViewById(R.id.btnBuy).performClick();
		AppEnv.settle();
		assertEquals("您已抢到", text(grab, R.id.tvBuy));
		assertEquals("19", text(grab, R.id.tvNum));
		answer("抢券成功，马上使用？", DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2003, Deals.started(NWView.class).getIntExtra("fromAct", 0));

		TicketPackActivity wallet = Deals.byIndex(TicketPackActivity.class, 21, null);
		assertTrue(Deals.texts(wallet.couponList, R.id.tvCouponTitle).contains("老街面馆 满50减10"));
	}

	@Test
	public void paidGrabGoesThroughPayment() {
		Deals.open(HomeActivity.class, null);
		ActivityController<GrabActivity> grab = Robolectric.buildActivity(GrabActivity.class, open(2)).setup();
		AppEnv.settle();
		grab.get().findViewById(R.id.btnBuy).performClick();
		ActivityController<PaymentActivity> payment = Robolectric.buildActivity(PaymentActivity.class, Deals.started(PaymentActivity.class)).setup();
		assertEquals("应付金额：1.00元", text(payment.get(), R.id.tvPrice));
		grab.pause().stop();
		ApiServer.markPaid(Deals.pay(payment.get()));
		payment.pause().resume();
		AppEnv.settle();
		assertTrue(payment.get().isFinishing());

		grab.restart().resume();
		AppEnv.settle();
		assertEquals("您已抢到", text(grab.get(), R.id.tvBuy));
		answer("抢券成功，马上使用？", DialogInterface.BUTTON_NEGATIVE);
		TicketPackActivity wallet = AppEnv.next(TicketPackActivity.class);
		assertTrue(Deals.texts(wallet.couponList, R.id.tvCouponTitle).contains("双人套餐"));
	}

	@Test
	public void theDealsStoresAreListed() {
		Deals.open(HomeActivity.class, null);
		GrabActivity grab = Deals.open(GrabActivity.class, open(4));
		grab.findViewById(R.id.btnGoMer).performClick();
		BranchGrouponActivity stores = AppEnv.next(BranchGrouponActivity.class);
		assertEquals("老街面馆", text(stores, R.id.tvResultTitle));
		ListView list = stores.findViewById(R.id.lvSearchResult);
		assertEquals("[老街面馆(人民路店), 老街面馆(江滨店)]", Deals.texts(list, R.id.mer_title).toString());
		list.performItemClick(null, 1, 1);
		assertEquals(104, AppEnv.next(NWView.class).getIntent().getIntExtra("id", 0));
	}

	@Test
	public void aPlayThatFailedToLoadAsksForItAgain() {
		Deals.open(HomeActivity.class, null);
		GrabActivity grab = Deals.open(GrabActivity.class, open(99));
		assertEquals(grab.getString(R.string.load_fail), AppEnv.toast());
		grab.findViewById(R.id.btnBuy).performClick();
		assertEquals("请重新获取数据", AppEnv.toast());
	}

	@Test
	public void aPlayNotStartedCannotBeGrabbed() {
		Deals.open(HomeActivity.class, null);
		GrabActivity grab = Deals.open(GrabActivity.class, open(3));
		assertEquals("准备抢券", text(grab, R.id.tvBuy));
		grab.findViewById(R.id.btnBuy).performClick();
		AppEnv.settle();
		assertNull(AppEnv.toast());
		assertNull(shadowOf(Deals.app).getNextStartedActivity());
	}

	/** The play's screen as a link of type 25 opens it (AppNavigator.handleLinkAction). */
	private static Intent open(int playID) {
		AppNavigator.INSTANCE.handleLinkAction(playID, 25, 0, "", "");
		return Deals.started(GrabActivity.class);
	}

	/** Taps a button of the dialog showing message (the screen's loading dialog may be shown after it). */
	private static void answer(String message, int button) {
		((AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && d.isShowing()
				&& message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))).findFirst().orElseThrow())
				.getButton(button).performClick();
		AppEnv.settle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
