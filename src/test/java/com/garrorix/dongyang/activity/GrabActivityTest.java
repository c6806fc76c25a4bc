/*
 * Robolectric tests of the coupon-grabbing play screen cover a free grab, a paid grab through
 * payment, the deal's stores, a play that failed to load, one not yet started, and leaving the
 * screen while its tasks are pending. setUp signs in and opens home, and most tests reach the play
 * through open, which follows a link of type 25. openHeld swaps the executor of paused AsyncTasks
 * for held::add, so runHeld decides when each queued task runs on a worker thread, relative to
 * pause and resume. answer taps a dialog button, finding the dialog by its message.
 */
package com.garrorix.dongyang.activity;

import static com.garrorix.dongyang.activity.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.ListView;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.NWKit.com.nwkit.NWView;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class GrabActivityTest {

	private HomeActivity home;

	@Before
	public void setUp() {
		AppEnv.start();
		AppEnv.signIn();
		home = AppEnv.open(HomeActivity.class, null).get();
	}

	@Test
	public void freeGrabLandsInTheWalletAndThePlayShowsIt() {
		home.gallery.performItemClick(null, 0, 0); // the banner of play 1
		GrabActivity grab = AppEnv.next(GrabActivity.class);
		assertEquals("立即抢券", text(grab, R.id.tvBuy));
		assertEquals("20", text(grab, R.id.tvNum));

		grab.findViewById(R.id.btnBuy).performClick();
		AppEnv.settle();
		assertEquals("您已抢到", text(grab, R.id.tvBuy));
		// The grab lowers the count from 20 to 19.
		assertEquals("19", text(grab, R.id.tvNum));
		answer("抢券成功，马上使用？", DialogInterface.BUTTON_NEGATIVE);
		// The negative button of the success dialog opens the merchant page with fromAct 2003.
		assertEquals(2003, AppEnv.started(NWView.class).getIntExtra("fromAct", 0));

		// Index 21 opens the wallet through AppNavigator, and the wallet now lists the grabbed
		// coupon.
		TicketPackActivity wallet = JobSteps.byIndex(TicketPackActivity.class, 21, null);
		assertTrue(JobSteps.texts(wallet.couponList, R.id.tvCouponTitle).contains("老街面馆 满50减10"));
	}

	@Test
	public void paidGrabGoesThroughPayment() {
		ActivityController<GrabActivity> grab = open(2);
		grab.get().findViewById(R.id.btnBuy).performClick();
		ActivityController<PaymentActivity> payment = AppEnv.nextController(PaymentActivity.class);
		assertEquals("应付金额：1.00元", text(payment.get(), R.id.tvPrice));
		// Grab is paused and stopped as when payment covers it, so the restart below is what
		// refreshes it.
		grab.pause().stop();
		// pay returns the trade number from the payment page, and the trade must be marked paid on
		// the test server before payment resumes.
		ApiServer.markPaid(JobSteps.pay(payment.get()));
		// Payment is brought back through pause and resume, and it finishes once the trade is
		// paid.
		payment.pause().resume();
		AppEnv.settle();
		assertTrue(payment.get().isFinishing());

		grab.restart().resume();
		AppEnv.settle();
		assertEquals("您已抢到", text(grab.get(), R.id.tvBuy));
		answer("抢券成功，马上使用？", DialogInterface.BUTTON_NEGATIVE);
		TicketPackActivity wallet = AppEnv.next(TicketPackActivity.class);
		assertTrue(JobSteps.texts(wallet.couponList, R.id.tvCouponTitle).contains("双人套餐"));
	}

	@Test
	public void theDealsStoresAreListed() {
		GrabActivity grab = open(4).get();
		grab.findViewById(R.id.btnGoMer).performClick();
		BranchGrouponActivity stores = AppEnv.next(BranchGrouponActivity.class);
		assertEquals("老街面馆", text(stores, R.id.tvResultTitle));
		ListView list = stores.findViewById(R.id.lvSearchResult);
		assertEquals("[老街面馆(人民路店), 老街面馆(江滨店)]", JobSteps.texts(list, R.id.mer_title).toString());
		// Position 1 is the second store, 江滨店, whose page opens with id 104.
		list.performItemClick(null, 1, 1);
		assertEquals(104, AppEnv.next(NWView.class).getIntent().getIntExtra("id", 0));
	}

	@Test
	public void aPlayThatFailedToLoadAsksForItAgain() {
		GrabActivity grab = open(99).get();
		// Play 99 fails to load, and a later tap on buy only asks for a reload.
		assertEquals(grab.getString(R.string.load_fail), AppEnv.toast());
		grab.findViewById(R.id.btnBuy).performClick();
		assertEquals("请重新获取数据", AppEnv.toast());
	}

	@Test
	public void aPlayNotStartedCannotBeGrabbed() {
		GrabActivity grab = open(3).get();
		assertEquals("准备抢券", text(grab, R.id.tvBuy));
		grab.findViewById(R.id.btnBuy).performClick();
		AppEnv.settle();
		// A play not yet started answers a tap with no toast and no new screen.
		assertNull(AppEnv.toast());
		assertNull(AppEnv.started());
	}

	@Test
	public void leavingWhileThePlayLoadsKeepsTheScreen() throws Exception {
		ActivityController<GrabActivity> grab = openHeld(1);
		runHeld(); // the play's reply is in, not yet shown
		grab.pause();
		AppEnv.settle();
		assertEquals("立即抢券", text(grab.get(), R.id.tvBuy));
	}

	@Test
	public void leavingJustAfterThePlayLoadedStillShowsItsPicture() throws Exception {
		ActivityController<GrabActivity> grab = openHeld(1);
		runHeld();
		AppEnv.settle(); // the play is shown; its picture's task waits
		grab.pause();
		// The picture's task is now first in held, so this runs it after the pause.
		runHeld();
		AppEnv.settle();
		assertNotNull(((ImageView) grab.get().findViewById(R.id.ivIco)).getDrawable());
	}

	@Test
	public void aGrabbedCouponOpensThoughThePlaysReloadWasCancelled() {
		ActivityController<GrabActivity> grab = open(1);
		grab.get().findViewById(R.id.btnBuy).performClick();
		AppEnv.settle();
		// Holding tasks from here keeps the reload that resume starts queued, so its loading
		// dialog can be cancelled before the reply comes.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		grab.pause().resume(); // away and back
		ShadowDialog.getLatestDialog().cancel(); // the play's reload, before it comes
		answer("抢券成功，马上使用？", DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2003, AppEnv.started(NWView.class).getIntExtra("fromAct", 0));
	}

	/**
	 * Tasks the executor was given, oldest first. JUnit makes a new instance per test, so each
	 * test starts with this empty.
	 */
	private final List<Runnable> held = new ArrayList<>();

	/** The play's screen with the app's tasks held until runHeld runs the first, on a worker thread. */
	private ActivityController<GrabActivity> openHeld(int playID) {
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		return open(playID);
	}

	private void runHeld() throws Exception {
		// Runs the oldest held task and waits for it. get rethrows the task's failure, and remove
		// throws if nothing is held.
		Executors.newSingleThreadExecutor().submit(held.remove(0)).get();
	}

	/** The play's screen as a link of type 25 opens it (AppNavigator.handleLinkAction). */
	private static ActivityController<GrabActivity> open(int playID) {
		AppNavigator.INSTANCE.handleLinkAction(playID, 25, 0, "", "");
		return AppEnv.nextController(GrabActivity.class);
	}

	/** Taps a button of the dialog showing message (the screen's loading dialog may be shown after it). */
	private static void answer(String message, int button) {
		((AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && d.isShowing()
				&& message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))).findFirst().orElseThrow())
				.getButton(button).performClick();
		AppEnv.settle();
	}
}
