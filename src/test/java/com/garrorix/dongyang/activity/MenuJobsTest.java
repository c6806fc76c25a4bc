package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.share.ShareHelper;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.api.ApiClient;
import com.garrorix.zkxlib.beans.User;
import com.garrorix.zkxlib.db.LocalDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		AppEnv.start();
		new Instrumentation().setInTouchMode(true); // a user who taps
		new LocalDatabase(app);
		User user = ApiClient.login("", 1, 0, "13800000001", "123456", 0, 0);
		LocalDatabase.saveUser(app, user);
		AppNavigator.INSTANCE.setUser(user);
	}

	private static List<String> texts(ListView list, int id) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(id);
			if (t != null) {
				out.add(t.getText().toString());
			}
		}
		return out;
	}

	/** The shown TextView under root whose text is text. */
	private static TextView shown(View root, String text) {
		if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = shown(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** What a user taps to reach what shows text under root: the nearest view that listens for clicks, or its list row. */
	private static View target(View root, String text) {
		View v = shown(root, text);
		if (v == null) {
			throw new AssertionError(text + " is not shown");
		}
		while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static void tap(View root, String text) {
		View v = target(root, text);
		if (v.hasOnClickListeners()) {
			v.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int position = list.getPositionForView(v);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		}
		AppEnv.settle();
	}

	/** The count a dish's row or tile shows. */
	private static String count(View root, String dish) {
		TextView number = target(root, dish).findViewById(R.id.tvNumber);
		return number.isShown() ? number.getText().toString() : "";
	}

	/** Presses a button of the dialog shown last. */
	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		AppEnv.settle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast().trim();
	}

	/** The screen the app started last, built from the app's own intent. */
	private <T extends Activity> ActivityController<T> next(Class<T> cls) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
		AppEnv.settle();
		return screen;
	}

	@Test
	public void menuMerchantsPagedAndFilteredByCuisineAndArea() {
		AppNavigator.INSTANCE.getUser().cityID = 2;
		MerMenuActivity menu = Robolectric.buildActivity(MerMenuActivity.class).setup().get();
		AppEnv.settle();
		ListView list = menu.findViewById(R.id.lvSearchResult);
		TextView footer = menu.findViewById(R.id.listview_foot_more);
		assertEquals(8, list.getAdapter().getCount() - 1);
		assertEquals("加载更多", footer.getText().toString());
		list.setSelection(8);
		AppEnv.settle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppEnv.settle();
		assertEquals(9, list.getAdapter().getCount() - 1);
		assertEquals("已全部加载", footer.getText().toString());

		menu.findViewById(R.id.tv_tab_1).performClick();
		AppEnv.settle();
		assertEquals(List.of("全部分类", "火锅", "面馆", "家常菜"), texts(menu.popupList, R.id.tv1));
		assertEquals(List.of("9", "3", "4", "2"), texts(menu.popupList, R.id.tv2));
		tap(menu.popupList, "火锅");
		assertEquals(List.of("义乌火锅2号", "义乌火锅5号", "义乌火锅8号"), texts(list, R.id.tvTitle));

		menu.findViewById(R.id.tv_tab_2).performClick();
		AppEnv.settle();
		tap(menu.popupList, "稠城");
		assertEquals(List.of("义乌火锅5号"), texts(list, R.id.tvTitle));
		assertEquals("稠城", ((TextView) menu.tabTwo.getChildAt(0)).getText().toString());
	}

	/** The menu of a merchant, opened from its row among the menu merchants. */
	private MenuWaterActivity menuOf(String merchant) {
		MerMenuActivity merchants = Robolectric.buildActivity(MerMenuActivity.class).setup().get();
		AppEnv.settle();
		tap(merchants.findViewById(R.id.lvSearchResult), merchant);
		return next(MenuWaterActivity.class).get();
	}

	@Test
	public void orderDishesKeepsTheCartAcrossCategoriesAndViewsAndMyOrdersSeesIt() {
		MenuWaterActivity water = menuOf("老街面馆(人民路店)");
		View tiles = water.waterfallContainer;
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

		tap(water.findViewById(R.id.changeLayer), "凉菜");
		tap(tiles, "拍黄瓜");
		assertEquals("2", text(water, R.id.tvCheckNum));
		assertEquals("53", text(water, R.id.tvCheckMoney));

		water.findViewById(R.id.btnList).performClick();
		MenuListActivity list = next(MenuListActivity.class).get();
		View rows = list.findViewById(R.id.pull_refresh_list);
		assertEquals("1", count(rows, "拍黄瓜"));
		assertEquals("53", text(list, R.id.tvCheckMoney));
		tap(rows, "凉拌木耳");
		((SlidingDrawer) list.findViewById(R.id.mSlidingDrawer)).open();
		AppEnv.settle();
		target(list.findViewById(R.id.contentList), "拍黄瓜").findViewById(R.id.plus).performClick();
		AppEnv.settle();
		assertEquals("3", text(list, R.id.tvCheckNum));
		assertEquals("71", text(list, R.id.tvCheckMoney));

		list.findViewById(R.id.btnWaterfall).performClick();
		ActivityController<MenuWaterActivity> again = next(MenuWaterActivity.class);
		water = again.get();
		assertEquals("1", count(water.waterfallContainer, "凉拌木耳"));
		assertEquals("71", text(water, R.id.tvCheckMoney));
		water.findViewById(R.id.cleanUp).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("0", text(water, R.id.tvCheckNum));
		assertEquals("", count(water.waterfallContainer, "拍黄瓜"));
		tap(water.waterfallContainer, "拍黄瓜");
		tap(water.waterfallContainer, "凉拌木耳");
		assertEquals("18", text(water, R.id.tvCheckMoney));

		water.findViewById(R.id.btnTopRight).performClick();
		assertTrue(water.isFinishing());
		again.pause().stop().destroy();
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		View orderRows = orders.findViewById(R.id.lvMyMenu);
		AppEnv.waitFor(() -> shown(orderRows, "老街面馆(人民路店)") != null);
		assertEquals("已选2种，共18元", ((TextView) target(orderRows, "老街面馆(人民路店)").findViewById(R.id.tv_myorder_num_price)).getText().toString());
	}

	@Test
	public void clearingAnEmptyCartIsRefused() {
		MenuWaterActivity water = menuOf("家和菜馆");
		water.findViewById(R.id.cleanUp).performClick();
		assertEquals("还未添加菜品", toast());
		water.findViewById(R.id.btnList).performClick();
		MenuListActivity list = next(MenuListActivity.class).get();
		ShadowToast.reset();
		list.findViewById(R.id.cleanUp).performClick();
		assertEquals("还未添加菜品", toast());
	}

	@Test
	public void dishDetailsShowTheDishTakeAVoteAndShare() {
		MenuWaterActivity water = menuOf("老街面馆(人民路店)");
		target(water.waterfallContainer, "酸菜鱼").performLongClick();
		Intent opened = shadowOf(app).peekNextStartedActivity();
		DishInfoActivity info = next(DishInfoActivity.class).get();
		assertEquals("酸菜鱼", text(info, R.id.mDishName));
		assertEquals("28", text(info, R.id.mUnitPrice));
		assertEquals(View.VISIBLE, info.findViewById(R.id.mDishHot).getVisibility());
		AppEnv.waitFor(() -> ((ImageView) info.findViewById(R.id.mDishImg)).getDrawable() != null);

		info.findViewById(R.id.mDing).performClick();
		AppEnv.settle();
		assertEquals(R.drawable.summited_btn, shadowOf(info.findViewById(R.id.mDing).getBackground()).getCreatedFromResId());
		DishInfoActivity again = Robolectric.buildActivity(DishInfoActivity.class, opened).setup().get();
		AppEnv.settle();
		assertEquals(R.drawable.summited_btn, shadowOf(again.findViewById(R.id.mDing).getBackground()).getCreatedFromResId());

		info.findViewById(R.id.mShare).performClick();
		AppEnv.settle();
		assertEquals("酸菜鱼", ShareHelper.socialService.shareContent);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myOrdersReopenTheMenuWithTheOrderAndDeleteIt() {
		ActivityController<MyOrderActivity> screen = Robolectric.buildActivity(MyOrderActivity.class).setup();
		MyOrderActivity orders = screen.get();
		AppEnv.settle();
		View rows = orders.findViewById(R.id.lvMyMenu);
		assertEquals("已选2种，共110元", ((TextView) target(rows, "川味火锅").findViewById(R.id.tv_myorder_num_price)).getText().toString());
		tap(rows, "川味火锅");
		screen.pause();
		MenuWaterActivity water = next(MenuWaterActivity.class).get();
		assertEquals("2", text(water, R.id.tvCheckNum));
		assertEquals("110", text(water, R.id.tvCheckMoney));
		assertEquals("1", count(water.waterfallContainer, "麻辣锅"));

		screen.resume();
		AppEnv.settle();
		orders.findViewById(R.id.btnEdit).performClick();
		AppEnv.settle();
		target(rows, "川味火锅").findViewById(R.id.cb_myorder_cancel).performClick();
		orders.findViewById(R.id.tv_btn_confirm).performClick();
		AppEnv.settle();
		assertEquals("删除订单成功", toast());
		assertNull(shown(rows, "川味火锅"));
		assertEquals(View.VISIBLE, orders.findViewById(R.id.no_data).getVisibility());
	}

	@Test
	public void deletingWithNoOrderChosenIsRefused() {
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		AppEnv.settle();
		orders.findViewById(R.id.btnEdit).performClick();
		orders.findViewById(R.id.tv_btn_confirm).performClick();
		assertEquals("请选择要删除的订单", toast());
		assertEquals(1, ((ListView) orders.findViewById(R.id.lvMyMenu)).getAdapter().getCount() - 1);
	}
}
