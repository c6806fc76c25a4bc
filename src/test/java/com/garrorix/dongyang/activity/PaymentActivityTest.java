/*
 * Drives the purchase of a coupon from the discount list through payment. The coupon's data is fed
 * to the web page's JavaScript bridge, the price dialog is confirmed, and the payment screen is
 * opened from the intent that the coupon screen started. Both screens are kept as controllers so
 * their lifecycles can be driven by hand. The payment screen must survive a full restart while the
 * trade is unpaid. It must close only after the fake server marks the trade paid, and at that
 * point the coupon screen reports success and holds the same trade number.
 */
package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.NWKit.com.nwkit.NWView;
import com.garrorix.dongyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

	@Before
	public void setUp() {
		AppEnv.start();
		AppEnv.signIn();
	}

	@Test
	public void boughtCouponIsShownOnlyOnceTheTradeIsPaid() {
		DiscountActivity discount = AppEnv.open(DiscountActivity.class, null).get();
		JobSteps.clickRow(discount.resultList.getAdapter(), "家和菜馆 满100减20");
		// The coupon screen is kept as a controller so it can be paused and stopped while paying,
		// then restarted at the end.
		ActivityController<NWView> coupon = AppEnv.nextController(NWView.class);
		WebView web = coupon.get().findViewById(R.id.webView);
		// the host loads the coupon page, whose script hands the app its coupon
		shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
		((NWView.JsBridge) shadowOf(web).getJavascriptInterface("garrorix")).getD("{\"code\":1,\"coupID\":4,\"merID\":108,"
				+ "\"merName\":\"家和菜馆\",\"title\":\"家和菜馆 满100减20\",\"detail\":\"堂食可用。\",\"price\":1000,\"munit\":1,\"isDown\":1,\"state\":1}");
		// Lets the work queued by the bridge call run, so the buy button acts on the coupon just
		// handed over.
		AppEnv.settle();
		coupon.get().findViewById(R.id.btnUCBuy).performClick();
		AppEnv.settle();
		AlertDialog price = ShadowAlertDialog.getLatestAlertDialog();
		// The coupon's price of 1000 is shown as 10.00, so prices are in hundredths: 1000 / 100 =
		// 10.00.
		assertEquals("加入券包需要10.00元", shadowOf(price).getMessage().toString());
		// The negative button is the one that goes on to payment, as the PaymentActivity intent
		// checked below shows.
		price.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppEnv.settle();
		// Stopped as if covered by the payment screen, so that restart() and resume() at the end
		// are valid lifecycle steps.
		coupon.pause().stop();

		Intent pay = AppEnv.started(PaymentActivity.class);
		// The extras are checked as passed, with the price still in hundredths (1000).
		assertEquals(262, pay.getIntExtra("PAYMENT_FROM", 0));
		assertEquals(1000, pay.getIntExtra("PAYMENT_PARAM_PRICE", 0));
		ActivityController<PaymentActivity> payment = AppEnv.open(PaymentActivity.class, pay);
		// JobSteps.pay returns the trade it paid, which is used to mark it paid and to compare
		// with NWView.tradeNo.
		String trade = JobSteps.pay(payment.get());
		// A whole stop and restart while the trade is unpaid must not close the payment screen.
		payment.pause().stop().restart().resume();
		AppEnv.settle();
		assertFalse(payment.get().isFinishing());

		ApiServer.markPaid(trade);
		// Once the trade is paid, a pause and resume is enough for the screen to finish.
		payment.pause().resume();
		AppEnv.settle();
		assertTrue(payment.get().isFinishing());
		// Back on the coupon screen, the paid trade turns into the success toast.
		coupon.restart().resume();
		AppEnv.settle();
		assertEquals("加入券包成功", AppEnv.toast());
		assertEquals(trade, NWView.tradeNo);
	}
}
