/*
 * Walks the menu jobs the way a user does: Find's 在线点菜 entry leads to the city's menu merchants, a
 * merchant's row to its waterfall menu, its list button to MenuListActivity, and Me's ico3 button
 * to My orders. The helpers chain these steps, each returning the next screen from AppEnv.next or
 * nextController. The tests check counts, totals and rows through JobSteps lookups by visible
 * text. The cart a menu builds is carried between the waterfall and list views, and after the menu
 * is left it shows up as a My orders row.
 */
package com.garrorix.dongyang.activity;

import static com.garrorix.dongyang.activity.JobSteps.shown;
import static com.garrorix.dongyang.activity.JobSteps.tap;
import static com.garrorix.dongyang.activity.JobSteps.target;
import static com.garrorix.dongyang.activity.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.NWKit.com.nwkit.NWView;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.share.ShareHelper;
import com.garrorix.zkxlib.net.ApiConnector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs of the menus: menu merchants, ordering dishes, dish details, my orders. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

	@Before
	public void setUp() {
		AppEnv.start();
	}

	/** The count a dish's tile or row shows ("" when none). */
	private static String count(View root, String dish) {
		TextView number = target(root, dish).findViewById(R.id.tvNumber);
		// A hidden number reads as an empty string, so a dish taken out of the cart gives ""
		// rather than "0".
		return number.isShown() ? number.getText().toString() : "";
	}

	/** Presses a button of the dialog shown last. */
	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		AppEnv.settle();
	}

	/** The menu merchants of the user's city, from Find's entry 在线点菜. */
	private static MerMenuActivity menuMerchants(int cityID) {
		// The city is set on the signed-in user before Find opens, so the merchants listed are
		// that city's; city 2 gives the nine-merchant list the paging test uses.
		AppEnv.signIn().cityID = cityID;
		FindActivity find = AppEnv.open(FindActivity.class, null).get();
		tap(find.findViewById(R.id.find_container), "在线点菜");
		return AppEnv.next(MerMenuActivity.class);
	}

	/** A merchant's menu, from its row among the menu merchants. */
	private static MenuWaterActivity menuOf(String merchant) {
		tap(menuMerchants(1).findViewById(R.id.lvSearchResult), merchant);
		return AppEnv.next(MenuWaterActivity.class);
	}

	/** My orders, from Me. */
	private static ActivityController<MyOrderActivity> myOrders() {
		// Me is built directly with Robolectric, and its ico3 button starts My orders, which is
		// returned as a controller so tests can pause and resume it.
		Robolectric.buildActivity(MeActivity.class).setup().get().findViewById(R.id.ico3).performClick();
		return AppEnv.nextController(MyOrderActivity.class);
	}

	@Test
	public void menuMerchantsArePagedAndFilteredByCuisineAndArea() {
		MerMenuActivity menu = menuMerchants(2);
		ListView list = menu.findViewById(R.id.lvSearchResult);
		// The first page holds eight merchants and the footer offers more; scrolling to the end
		// loads the ninth, and the footer then says all are loaded.
		assertEquals(8, JobSteps.texts(list, R.id.tvTitle).size());
		assertEquals("加载更多", text(menu, R.id.listview_foot_more));
		JobSteps.scrollToEnd(list);
		assertEquals(9, JobSteps.texts(list, R.id.tvTitle).size());
		assertEquals("已全部加载", text(menu, R.id.listview_foot_more));

		menu.findViewById(R.id.tv_tab_1).performClick();
		AppEnv.settle();
		assertEquals(List.of("全部分类", "火锅", "面馆", "家常菜"), JobSteps.texts(menu.popupList, R.id.tv1));
		// The per-cuisine counts add up to the total under 全部分类: 3 + 4 + 2 = 9.
		assertEquals(List.of("9", "3", "4", "2"), JobSteps.texts(menu.popupList, R.id.tv2));
		tap(menu.popupList, "火锅");
		assertEquals(List.of("义乌火锅2号", "义乌火锅5号", "义乌火锅8号"), JobSteps.texts(list, R.id.tvTitle));

		menu.findViewById(R.id.tv_tab_2).performClick();
		AppEnv.settle();
		tap(menu.popupList, "稠城");
		// The area filter narrows the cuisine result further: of the three hotpot merchants only
		// 义乌火锅5号 is in 稠城, and the area tab's label turns to the chosen area.
		assertEquals(List.of("义乌火锅5号"), JobSteps.texts(list, R.id.tvTitle));
		assertEquals("稠城", ((TextView) menu.tabTwo.getChildAt(0)).getText().toString());
	}

	@Test
	public void aSecondTapOnTheCuisineFilterClosesIt() {
		MerMenuActivity menu = menuMerchants(2);
		menu.findViewById(R.id.tv_tab_1).performClick();
		AppEnv.settle();
		// Tapping the same tab while its popup is open closes the popup instead of opening it
		// again.
		menu.findViewById(R.id.tv_tab_1).performClick();
		assertTrue(!menu.popupWindow.isShowing());
	}

	@Test
	public void orderedDishesStayAcrossCategoriesAndViewsAndMyOrdersSeeThem() {
		MenuWaterActivity water = menuOf("老街面馆(人民路店)");
		View tiles = water.waterfallContainer;
		// Cart arithmetic in this test: 红烧肉 costs 38; adding 酸菜鱼 in the large size makes 38 + 45 =
		// 83 over 2 kinds; tapping 红烧肉 again takes it out and leaves 45.
		tap(tiles, "红烧肉");
		assertEquals("1", count(tiles, "红烧肉"));
		assertEquals("38", text(water, R.id.tvCheckMoney));
		tap(tiles, "酸菜鱼");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 大份(45元/份)
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("2", text(water, R.id.tvCheckNum));
		assertEquals("83", text(water, R.id.tvCheckMoney));
		tap(tiles, "红烧肉");
		assertEquals("", count(tiles, "红烧肉"));
		assertEquals("45", text(water, R.id.tvCheckMoney));

		// Switching the category keeps the cart: 拍黄瓜 adds 8, so 45 + 8 = 53, and the kind count
		// stays 2 because 红烧肉 is gone.
		tap(water.findViewById(R.id.changeLayer), "凉菜");
		tap(tiles, "拍黄瓜");
		assertEquals("2", text(water, R.id.tvCheckNum));
		assertEquals("53", text(water, R.id.tvCheckMoney));

		water.findViewById(R.id.btnList).performClick();
		MenuListActivity list = AppEnv.next(MenuListActivity.class);
		// The list view opens on the category the waterfall had, shown on the sidebar button.
		assertEquals(View.VISIBLE, list.findViewById(R.id.btnSidebar).getVisibility());
		assertEquals("凉菜", text(list, R.id.tvSidebar));
		View rows = list.findViewById(R.id.pull_refresh_list);
		assertEquals("1", count(rows, "拍黄瓜"));
		assertTrue(target(rows, "拍黄瓜").getTop() >= 0); // the dish's row lies inside the list, not above it
		assertEquals("53", text(list, R.id.tvCheckMoney));
		// 凉拌木耳 adds 10 and a third kind, and the drawer's plus on 拍黄瓜 adds 8 more without adding a
		// kind, so 53 + 10 + 8 = 71 over 3 kinds.
		tap(rows, "凉拌木耳");
		((SlidingDrawer) list.findViewById(R.id.mSlidingDrawer)).open();
		AppEnv.settle();
		target(list.findViewById(R.id.contentList), "拍黄瓜").findViewById(R.id.plus).performClick();
		AppEnv.settle();
		assertEquals("3", text(list, R.id.tvCheckNum));
		assertEquals("71", text(list, R.id.tvCheckMoney));

		list.findViewById(R.id.btnWaterfall).performClick();
		// The waterfall that comes back is a new MenuWaterActivity, yet the cart and its 71
		// survive the trip through the list.
		ActivityController<MenuWaterActivity> again = AppEnv.nextController(MenuWaterActivity.class);
		water = again.get();
		assertEquals("1", count(water.waterfallContainer, "凉拌木耳"));
		assertEquals("71", text(water, R.id.tvCheckMoney));
		water.findViewById(R.id.cleanUp).performClick();
		// The positive button confirms clearing: the kind count drops to 0 and the tile counts
		// hide.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("0", text(water, R.id.tvCheckNum));
		assertEquals("", count(water.waterfallContainer, "拍黄瓜"));
		// The rebuilt cart is 拍黄瓜 8 + 凉拌木耳 10 = 18 over 2 kinds, the figures My orders must show.
		tap(water.waterfallContainer, "拍黄瓜");
		tap(water.waterfallContainer, "凉拌木耳");
		assertEquals("18", text(water, R.id.tvCheckMoney));

		water.findViewById(R.id.btnTopRight).performClick();
		assertTrue(water.isFinishing());
		// The finished menu is taken through to destroy before My orders is read, as a real exit
		// would do.
		again.pause().stop().destroy();
		AppEnv.started(NWView.class); // the merchant's page
		View orders = myOrders().get().findViewById(R.id.lvMyMenu);
		// The row is waited for rather than expected at once, and only then is its summary read.
		AppEnv.waitFor(() -> shown(orders, "老街面馆(人民路店)") != null);
		assertEquals("已选2种，共18元", ((TextView) target(orders, "老街面馆(人民路店)").findViewById(R.id.tv_myorder_num_price)).getText().toString());
	}

	@Test
	public void aCartClearedAfterItWasSavedLeavesNoOrder() {
		tap(menuMerchants(1).findViewById(R.id.lvSearchResult), "老街面馆(人民路店)");
		ActivityController<MenuWaterActivity> menu = AppEnv.nextController(MenuWaterActivity.class);
		tap(menu.get().waterfallContainer, "红烧肉");
		menu.pause(); // another screen comes up: the cart is saved
		View saved = myOrders().get().findViewById(R.id.lvMyMenu);
		AppEnv.waitFor(() -> shown(saved, "老街面馆(人民路店)") != null);
		// Once the saved order has been seen, the cart is cleared and the menu paused again; the
		// merchant's order must then be gone, while the 川味火锅 order the user had from the start
		// remains.
		menu.resume();
		menu.get().findViewById(R.id.cleanUp).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		menu.pause();
		View orders = myOrders().get().findViewById(R.id.lvMyMenu);
		AppEnv.waitFor(() -> shown(orders, "川味火锅") != null && shown(orders, "老街面馆(人民路店)") == null);
	}

	@Test
	public void clearingAnEmptyCartIsRefused() {
		// 家和菜馆's menu opens with an empty cart, so both the waterfall and the list refuse to clear
		// it.
		MenuWaterActivity water = menuOf("家和菜馆");
		water.findViewById(R.id.cleanUp).performClick();
		assertEquals("还未添加菜品", AppEnv.toast());
		water.findViewById(R.id.btnList).performClick();
		MenuListActivity list = AppEnv.next(MenuListActivity.class);
		// The toast record is reset so the second check sees the list screen's toast, not the one
		// the waterfall left.
		ShadowToast.reset();
		list.findViewById(R.id.cleanUp).performClick();
		assertEquals("还未添加菜品", AppEnv.toast());
	}

	@Test
	public void dishDetailsShowTheDishTakeAVoteAndShareIt() {
		target(menuOf("老街面馆(人民路店)").waterfallContainer, "酸菜鱼").performLongClick();
		// The intent the long press started is kept so the same dish can be opened a second time.
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		DishInfoActivity info = AppEnv.next(DishInfoActivity.class);
		assertEquals("酸菜鱼", text(info, R.id.mDishName));
		assertEquals("28", text(info, R.id.mUnitPrice));
		assertEquals(View.VISIBLE, info.findViewById(R.id.mDishHot).getVisibility());
		AppEnv.waitFor(() -> ((ImageView) info.findViewById(R.id.mDishImg)).getDrawable() != null);

		info.findViewById(R.id.mDing).performClick();
		AppEnv.settle();
		// A vote switches mDing to the summited_btn background, and a fresh DishInfoActivity built
		// from the same intent shows it too, so the vote outlasts the screen.
		assertEquals(R.drawable.summited_btn, shadowOf(info.findViewById(R.id.mDing).getBackground()).getCreatedFromResId());
		DishInfoActivity again = AppEnv.open(DishInfoActivity.class, opened).get();
		assertEquals(R.drawable.summited_btn, shadowOf(again.findViewById(R.id.mDing).getBackground()).getCreatedFromResId());

		info.findViewById(R.id.mShare).performClick();
		AppEnv.settle();
		assertEquals("酸菜鱼", ShareHelper.socialService.shareContent);
		assertEquals("分享成功", AppEnv.toast());
	}

	@Test
	public void myOrdersReopenTheMenuWithTheOrderAndDeleteIt() {
		AppEnv.signIn();
		ActivityController<MyOrderActivity> screen = myOrders();
		MyOrderActivity orders = screen.get();
		View rows = orders.findViewById(R.id.lvMyMenu);
		// The signed-in user already has a 川味火锅 order of 2 kinds for 110; reopening it brings
		// those figures back into the menu, with 麻辣锅 counted once.
		assertEquals("已选2种，共110元", ((TextView) target(rows, "川味火锅").findViewById(R.id.tv_myorder_num_price)).getText().toString());
		tap(rows, "川味火锅");
		screen.pause();
		MenuWaterActivity water = AppEnv.next(MenuWaterActivity.class);
		assertEquals("2", text(water, R.id.tvCheckNum));
		assertEquals("110", text(water, R.id.tvCheckMoney));
		assertEquals("1", count(water.waterfallContainer, "麻辣锅"));

		screen.resume();
		AppEnv.settle();
		// Edit mode, then the row's checkbox, then confirm: the order is deleted, its row goes,
		// and no_data shows because it was the only order.
		orders.findViewById(R.id.btnEdit).performClick();
		AppEnv.settle();
		target(rows, "川味火锅").findViewById(R.id.cb_myorder_cancel).performClick();
		orders.findViewById(R.id.tv_btn_confirm).performClick();
		AppEnv.settle();
		assertEquals("删除订单成功", AppEnv.toast());
		assertNull(shown(rows, "川味火锅"));
		assertEquals(View.VISIBLE, orders.findViewById(R.id.no_data).getVisibility());
	}

	@Test
	public void anOrderTappedAsTheListReloadsOpensNothing() {
		AppEnv.signIn();
		ActivityController<MyOrderActivity> screen = myOrders();
		// The row view is taken before the reload, so the later click lands on a row whose data is
		// gone, and no activity may start.
		View row = target(screen.get().findViewById(R.id.lvMyMenu), "川味火锅");
		screen.pause();
		MyOrderActivity.needRefresh = true; // as a menu sets it on saving an order
		screen.resume(); // the list empties and loads again
		row.performClick();
		assertNull(AppEnv.started());
	}

	/** Sideways only a few orders fit: the delete a long press opens stays with its order as the list scrolls. */
	@Test
	@Config(qualifiers = "land")
	public void anOrdersOpenedDeleteStaysWithItAsTheListScrolls() {
		AppEnv.signIn();
		// Each entry is merID:menuIDs, and replace turns "101:7001" into
		// {userID:10001,merID:101,menuIDs:'7001'}. Together with the existing order these four
		// give the list enough rows to scroll.
		for (String order : List.of("101:7001", "104:7201", "108:7301", "201:7401")) { // made on another phone
			ApiConnector.request("M.1.8", "{userID:10001,merID:" + order.replace(":", ",menuIDs:'") + "'}");
		}
		ListView list = myOrders().get().findViewById(R.id.lvMyMenu);
		// The first row's delete is opened, then the list scrolls; no row now on screen may show a
		// delete, so rows reused for other orders must not carry it along.
		list.getChildAt(0).findViewById(R.id.front).performLongClick();
		JobSteps.scrollToEnd(list);
		assertTrue(list.getFirstVisiblePosition() > 0);
		for (int k = 0; k < list.getChildCount(); k++) {
			View stub = list.getChildAt(k).findViewById(R.id.sdelet_stub);
			assertTrue(stub == null || stub.getVisibility() == View.GONE);
		}
		View front = target(list, "川味火锅");
		front.performLongClick();
		// Long-pressing 川味火锅 opens the delete inside that row's own parent.
		assertEquals(View.VISIBLE, ((View) front.getParent()).findViewById(R.id.sdelet_stub).getVisibility());
	}

	@Test
	public void deletingWithNoOrderChosenIsRefused() {
		AppEnv.signIn();
		MyOrderActivity orders = myOrders().get();
		orders.findViewById(R.id.btnEdit).performClick();
		// Confirming in edit mode with nothing checked is refused, and the single order stays.
		orders.findViewById(R.id.tv_btn_confirm).performClick();
		assertEquals("请选择要删除的订单", AppEnv.toast());
		assertEquals(List.of("川味火锅"), JobSteps.texts(orders.findViewById(R.id.lvMyMenu), R.id.tv_myorder_name));
	}
}
