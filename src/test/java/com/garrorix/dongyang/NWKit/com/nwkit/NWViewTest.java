/*
 * Drives the merchant web page screen by opening it through AppNavigator, replaying the page start
 * on its WebViewClient, then feeding merchant, coupon or group-coupon JSON straight into the
 * bridge the page registered. Each test then presses a bar button and checks the toast, started
 * intent or next activity that results. The page and script fields hold the screen and bridge of
 * the latest load, so a test that opens another page must call load() again before clicking.
 * Follow state is read back from the followed-merchants screen, after which the navigator is
 * pointed back at the page.
 */
package com.garrorix.dongyang.NWKit.com.nwkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.activity.MapActivity;
import com.garrorix.dongyang.activity.OtherErrActivity;
import com.garrorix.dongyang.activity.UserAttActivity;
import com.garrorix.dongyang.share.ShareHelper;
import com.garrorix.dongyang.util.AppNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 7: the merchant page (NWView) with its bars: call, locate, favourite, share, report. */
@RunWith(RobolectricTestRunner.class)
public class NWViewTest {

	/**
	 * Replaced on every load(), so click() always acts on whichever page was loaded last.
	 */
	private NWView page;
	private NWView.JsBridge script;

	@Before
	public void setUp() {
		AppEnv.start();
		AppEnv.locate(29.2896, 120.2419);
		AppEnv.signedInOnFind();
		AppNavigator.INSTANCE.openMerchantWeb(101);
		// Only the page start is played here; merchant data is given per test, so the two
		// without-data tests see a page with no phone and no place.
		script = load();
	}

	/** Robolectric's WebView loads nothing: the page start and the page's script are played as the WebView would. */
	private NWView.JsBridge load() {
		// Takes the activity the navigator just started, so load() has to follow one of the
		// AppNavigator open calls.
		page = AppEnv.next(NWView.class);
		WebView web = (WebView) page.findViewById(R.id.webView);
		// The page's own url is passed in; the bridge is then read from the interface registered
		// under the name garrorix.
		page.webViewClient.onPageStarted(web, page.url, null);
		return (NWView.JsBridge) shadowOf(web).getJavascriptInterface("garrorix");
	}

	private void pageGivesMerchant() {
		// The merchant comes with phone, place and isAtt:0, not followed, which the full bar test
		// needs; settle lets the page apply it.
		script.getM("{id:101,name:'老街面馆(人民路店)',"
				+ "tel:'0579-86601101',ctel:'400-800-1101',lat:29.2905,lng:120.243,add:'人民路18号',isAtt:0}");
		AppEnv.settle();
	}

	@Test
	public void aFollowedMerchantsBarUnfollows() {
		AppNavigator.INSTANCE.openMerchantWeb(102);
		// Merchant 102 is reported as followed (isAtt:1), so the first favourite press unfollows
		// and the followed list ends empty.
		load().getM("{id:102,name:'川味火锅',isAtt:1}");
		AppEnv.settle();
		click(R.id.btnUCFav);
		assertEquals("取消成功", AppEnv.toast());
		assertEquals("", followed());
	}

	@Test
	public void couponPageReportIsSent() {
		AppNavigator.INSTANCE.openDiscountCouponWeb(2, 0, "''", 2002);
		// The coupon has an empty ctel; the report menu's first item still sends.
		load().getD("{coupID:2,merID:102,merName:'川味火锅',ctel:''}");
		AppEnv.settle();
		click(R.id.btnTS);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		AppEnv.settle();
		assertEquals("提交成功", AppEnv.toast());
	}

	/** The group coupon page of the wallet (8708): its menu reports, leaves a message and calls, from the group coupon alone. */
	@Test
	public void groupCouponPageMenuUsesTheGroupCoupon() {
		AppNavigator.INSTANCE.openGroupDiscountWeb(7, 2005);
		load().getGD("{state:1,ctel:'400-800-1102',info:{id:7,mer:'川味火锅'}}");
		AppEnv.settle();
		// Items 0, 3 and 4 are report, message screen and dial; with no merchant given, each takes
		// its data from the group coupon's info and ctel.
		pick(0);
		assertEquals("提交成功", AppEnv.toast());
		pick(3);
		assertEquals("川味火锅", AppEnv.started(OtherErrActivity.class).getStringExtra("objName"));
		pick(4);
		assertEquals("tel:400-800-1102", AppEnv.started().getDataString());
	}

	/** Opens the page's report menu (btnTS) and picks its item. */
	private void pick(int item) {
		click(R.id.btnTS);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
		AppEnv.settle();
	}

	private void click(int id) {
		page.findViewById(id).performClick();
		AppEnv.settle();
	}

	/**
	 * Opens the followed-merchants screen by index 17 and joins the ids of the list items that are
	 * Merchant beans, skipping any other rows, with single spaces; ids 102 then 101 give "102
	 * 101". The navigator is then reset to the page so later clicks start from it.
	 */
	private String followed() {
		AppNavigator.INSTANCE.startActivityByIndex(17, null);
		ListView list = (ListView) AppEnv.next(UserAttActivity.class).findViewById(R.id.user_att);
		StringBuilder names = new StringBuilder();
		for (int k = 0; k < list.getCount(); k++) {
			if (list.getItemAtPosition(k) instanceof com.garrorix.zkxlib.beans.Merchant m) {
				names.append(m.id).append(' ');
			}
		}
		AppNavigator.INSTANCE.setCurrentActivity(page);
		return names.toString().trim();
	}

	@Test
	public void merchantPageCallsLocatesFollowsSharesAndReports() {
		pageGivesMerchant();
		assertEquals("老街面馆(人民路店)", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());

		click(R.id.btnUCTel);
		Intent dial = AppEnv.started();
		assertEquals("tel:0579-86601101", dial.getDataString());

		click(R.id.btnUCGps);
		assertEquals("人民路18号", AppEnv.next(MapActivity.class).getIntent().getStringExtra("address"));
		// The map screen became current; pointing the navigator back at the page keeps later opens
		// starting from it.
		AppNavigator.INSTANCE.setCurrentActivity(page);

		click(R.id.btnUCFav);
		assertTrue(AppEnv.toast().startsWith("收藏成功！"));
		// Merchant 102 is already followed for this user, so following 101 lists both, 102 first;
		// unfollowing leaves "102".
		assertEquals("102 101", followed());
		click(R.id.btnUCFav);
		assertEquals("取消成功", AppEnv.toast());
		assertEquals("102", followed());

		click(R.id.btnShare);
		assertEquals("分享成功", AppEnv.toast());
		assertTrue(ShareHelper.socialService.shareContent.contains("老街面馆(人民路店)"));

		click(R.id.btnTS);
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// A merchant page's menu holds four items: item 1 sends a report, item 2 opens the error
		// screen carrying merchant id 101.
		assertEquals(4, menu.getListView().getCount());
		menu.getListView().performItemClick(null, 1, 1);
		AppEnv.settle();
		assertEquals("提交成功", AppEnv.toast());
		click(R.id.btnTS);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
		assertEquals(101, AppEnv.next(OtherErrActivity.class).getIntent().getIntExtra("merID", 0));
	}

	@Test
	public void withoutTheMerchantsNumberCallSaysNone() {
		// No getM was played, so the page has no phone number.
		click(R.id.btnUCTel);
		assertEquals("暂无电话", AppEnv.toast());
	}

	@Test
	public void withoutTheMerchantsPlaceLocateSaysSo() {
		click(R.id.btnUCGps);
		assertEquals(page.getString(R.string.stores_location_null), AppEnv.toast());
	}
}
