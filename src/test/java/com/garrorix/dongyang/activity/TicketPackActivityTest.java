/*
 * Covers the coupon wallet screen: its unused, used and expired tabs with their empty-state texts,
 * deleting a coupon through a long press and a confirm dialog, and a page asked for by one tab
 * that arrives after another tab is chosen. setUp opens the wallet as the signed-in user. Rows are
 * read from the list's visible children as the merchant, the coupon title and the state joined
 * with " | ".
 */
package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.net.ApiConnector;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/** Job 6: the coupon wallet's tabs and delete (its refresh after an add and a use: NWViewCouponTest). */
@RunWith(RobolectricTestRunner.class)
public class TicketPackActivityTest {

	/**
	 * Opened in setUp; the paging test replaces it with a fresh wallet after buying vouchers.
	 */
	private ActivityController<TicketPackActivity> wallet;

	@Before
	public void setUp() {
		AppEnv.start();
		AppEnv.signIn();
		wallet = AppEnv.open(TicketPackActivity.class, null); // Me -> 券包
	}

	private String text(int id) {
		return ((TextView) wallet.get().findViewById(id)).getText().toString();
	}

	/** The rows shown: "merchant | coupon | state". */
	private List<String> rows() {
		// Runs the pending main-looper work, so the list has drawn its latest rows before its
		// children are read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = wallet.get().findViewById(R.id.lvTicketPack);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Children without a merchant name view are not coupon rows and are skipped.
			if (row.findViewById(R.id.tvMerName) != null) {
				rows.add(((TextView) row.findViewById(R.id.tvMerName)).getText() + " | "
						+ ((TextView) row.findViewById(R.id.tvCouponTitle)).getText() + " | "
						+ ((TextView) row.findViewById(R.id.tvDeadLine)).getText());
			}
		}
		return rows;
	}

	private void tab(int id) {
		wallet.get().findViewById(id).performClick();
		AppEnv.settle();
	}

	@Test
	public void tabsListUnusedUsedAndExpired() {
		assertEquals(List.of(), rows());
		assertEquals("你的券包空空的!", text(R.id.tvDis));
		// On the empty unused tab, the add button is offered.
		assertEquals(View.VISIBLE, wallet.get().findViewById(R.id.btnAdd).getVisibility());
		tab(R.id.tvTicketUsed);
		assertEquals(List.of("川味火锅 | 川味火锅 50元代金券 | 已使用"), rows());
		tab(R.id.tvTicketDated);
		assertEquals(List.of("好味小吃 | 好味小吃 第二份半价 | 已过期"), rows());
	}

	@Test
	public void deleteRemovesTheCoupon() {
		tab(R.id.tvTicketUsed);
		((ListView) wallet.get().findViewById(R.id.lvTicketPack)).getChildAt(0).findViewById(R.id.rly_bg).performLongClick();
		AppEnv.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定删除此券？", ((TextView) dialog.findViewById(R.id.curr_city)).getText().toString());
		dialog.findViewById(R.id.btnDialogSure).performClick();
		AppEnv.settle();
		assertEquals(List.of(), rows());
		// With the used tab empty, its own hint is shown.
		assertEquals("找个商家去使用[东阳哄]吧!\n（商家完成确认，贝壳+3）", text(R.id.tvDis));
	}

	@Test
	public void aPageAskedForOneTabStaysOutOfTheNext() {
		// Nine vouchers for 7200, which is 800 each in the same units. Once they are paid, the
		// unused tab runs past its first page.
		String trade = ApiConnector.request("P.B.1", "{userID:10001,cityID:1,objType:22,objID:3,objCount:9,amount:7200}");
		ApiServer.markPaid(JsonParser.parseString(trade).getAsJsonObject().get("tradeNo").getAsString()); // nine vouchers
		wallet = AppEnv.open(TicketPackActivity.class, null);
		List<Runnable> held = new ArrayList<>();
		// AsyncTask work is now only collected into held, so the request for the next page does
		// not run yet.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		JobSteps.scrollToEnd(wallet.get().findViewById(R.id.lvTicketPack)); // the ninth is asked for
		tab(R.id.tvTicketUsed); // before it comes
		// The held page for the unused tab arrives late, and it must not be added to the used
		// tab's list.
		held.forEach(Runnable::run);
		AppEnv.settle();
		assertEquals(List.of("川味火锅 | 川味火锅 50元代金券 | 已使用"), rows());
	}
}
