/*
 * Shows the dishes of one menu category in a pull-to-refresh list, with a category sidebar that
 * slides the main layout aside and a sliding drawer listing the cart. All order state lives in
 * static fields of MenuWaterActivity (current dishes, ordered and removed dishes, count, money,
 * categories and current index), which the methods here change before refreshing the adapters and
 * the totals bar. LoadDishTask moves to a neighbouring category, reusing that category's cached
 * list2 or fetching it through ApiClient and copying known order counts into the new dishes. Each
 * onPause starts OrderSubmitThread, and buildOrderString turns the order into "id:count" pairs.
 */
package com.garrorix.dongyang.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrorix.dongyang.R;
import com.garrorix.dongyang.adapter.DishAdapter;
import com.garrorix.dongyang.adapter.MyCartAdapter;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.widget.ExpandSlidingDrawer;
import com.garrorix.dongyang.widget.PullToRefreshList;
import com.garrorix.dongyang.widget.PullToRefreshScrollView;
import com.garrorix.dongyang.widget.ProgressTask;
import com.garrorix.zkxlib.api.ApiClient;
import com.garrorix.zkxlib.beans.Dish;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 菜单——菜效果
 */
public class MenuListActivity extends ExActivity {

	/**
	 * Reused by buildOrderString, which clears it on every call; created with capacity 200 in
	 * onCreate.
	 */
	StringBuilder orderBuffer;
	/**
	 * When set, the next onResume drops zero-count entries from the order and recomputes the
	 * totals of dishes with sub-items, then clears the flag.
	 */
	boolean ordersChanged = false;
	/**
	 * Consumed by onResume, which closes the drawer once and resets the flag.
	 */
	private boolean closeDrawerOnResume = false;
	boolean reserved = false;
	/**
	 * True between onResume and onPause or onDestroy; LoadDishTask drops its result and skips UI
	 * work while it is false.
	 */
	private boolean resumed = true;

	DishAdapter dishAdapter;
	MyCartAdapter orderAdapter;

	// ——抽屉
	private ExpandSlidingDrawer drawer;
	RelativeLayout drawerHandle;
	private ListView contentList;
	TextView messageView;
	TextView backButton;
	private LinearLayout cleanUpView;

	// ——布局
	private LinearLayout allLayout;
	private LinearLayout sidebarLayout;

	// 非抽屉顶部的订单总数和总金额
	TextView checkNumView;
	TextView checkMoneyView;

	// 分类——左边栏
	TextView sidebarTitle;
	private LinearLayout layerLayout;
	private LinearLayout maskLayout;

	private ImageView topRightButton;

	private ListView listView;
	private ImageView waterfallButton;
	private ImageView listButton;
	private Animation slideAnimation;
	/** 左边分类栏的宽度 */
	private int sidebarWidth;

	/**
	 * Flipped only in SidebarAnimationListener.onAnimationEnd, so during a slide it still holds
	 * the state from before the slide.
	 */
	private boolean sidebarClosed = true;

	/**
	 * Time of the last accepted sidebar slide; moreclick and hideSidebar ignore calls within 500
	 * ms of it.
	 */
	private long lastClickTime = 0L;
	private SidebarAnimationListener animationListener;
	boolean orderChanged = false;
	boolean loadAllowed = true;
	/**
	 * Index into MenuWaterActivity.dishes, set by toggleDishOrder and read by dialog 4674; it
	 * stays -1 until a dish is chosen.
	 */
	int selectedDishIndex = -1;

	PullToRefreshList refreshList;

	/**
	 * The listeners are built during field initialisation with a reference to this activity.
	 */
	private AdapterView.OnItemClickListener dishItemClickListener = new MenuItemClickListener(
			this);

	private AdapterView.OnItemLongClickListener dishItemLongClickListener = new MenuListLongClickListener(
			this);

	private View.OnClickListener sidebarRowClickListener = new MenuListCategoryClickListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_list);

		((PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview))
				.setVisibility(View.GONE);
		orderBuffer = new StringBuilder(200);
		handler = new MenuListHandler(this);

		topRightButton = (ImageView) findViewById(R.id.btnTopRight);
		topRightButton.setOnClickListener(new MenuListCloseClickListener(this));

		refreshList = (PullToRefreshList) findViewById(R.id.pull_refresh_list);
		refreshList.setPullLabel("下拉浏览上一分类", "上拉浏览下一分类");
		// Needs refreshList to be assigned, because it sets the titles of the neighbouring
		// categories on it.
		updateHeaderFooter();
		refreshList.setVisibility(View.VISIBLE);
		refreshList.setOnRefreshListener(new MenuListRefreshListener(this));

		listView = (ListView) refreshList.getRefreshableView();
		listView.setDivider(null);

		View bottomRecordView = LayoutInflater.from(this).inflate(
				R.layout.load_null_footer20, null);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		// With this header row, the positions the ListView reports to its item listeners count the
		// header as row 0.
		listView.addHeaderView(bottomRecordView);
		listView.addFooterView(LayoutInflater.from(this).inflate(R.layout.load_null_footer20, null));
		listView.setOnItemClickListener(dishItemClickListener);
		listView.setOnItemLongClickListener(dishItemLongClickListener);

		waterfallButton = (ImageView) findViewById(R.id.btnWaterfall);
		// The tags mark the two view-mode buttons as 0 and 1.
		waterfallButton.setTag(0);
		listButton = (ImageView) findViewById(R.id.btnList);
		listButton.setTag(1);

		waterfallButton.setImageResource(R.drawable.btn_menu_left_stateful);
		listButton.setImageResource(R.drawable.liebiao_btn_c);
		listView.setVisibility(View.VISIBLE);

		waterfallButton.setOnClickListener(new MenuListExitClickListener(this));

		drawer = (ExpandSlidingDrawer) findViewById(R.id.mSlidingDrawer);
		drawer.setHandleId(R.id.handle);
		drawer.setTouchableIds(new int[] { R.id.cleanUp });
		drawerHandle = (RelativeLayout) drawer.getHandle();
		messageView = (TextView) drawer.getContent().findViewById(R.id.tvMes);
		contentList = (ListView) drawer.getContent().findViewById(
				R.id.contentList);

		// The variable is reused here for a separate footer that pads the end of the cart list in
		// the drawer.
		bottomRecordView = LayoutInflater.from(this).inflate(
				R.layout.load_menu_footer80, null);
		contentList.setFooterDividersEnabled(false);
		contentList.addFooterView(bottomRecordView);

		orderAdapter = new MyCartAdapter(this);
		// The cart adapter is given the shared orderedDishes list, so changes made through the
		// static order state appear after notifyDataSetChanged.
		orderAdapter.setItems(MenuWaterActivity.orderedDishes);
		contentList.setAdapter(orderAdapter);
		backButton = (TextView) drawer.getContent().findViewById(R.id.btnBack);
		drawer.setOnDrawerScrollListener(new MenuListDrawerScrollListener(this));
		drawer.setOnDrawerOpenListener(new MenuListDrawerOpenListener(this));
		drawer.setOnDrawerCloseListener(new MenuListDrawerCloseListener(this));

		cleanUpView = (LinearLayout) drawer.findViewById(R.id.cleanUp);
		cleanUpView.setOnClickListener(new MenuOrderClickListener(this));

		checkNumView = (TextView) findViewById(R.id.tvCheckNum);
		checkMoneyView = (TextView) findViewById(R.id.tvCheckMoney);
		sidebarLayout = (LinearLayout) findViewById(R.id.btnSidebar);
		sidebarTitle = (TextView) findViewById(R.id.tvSidebar);

		layerLayout = (LinearLayout) findViewById(R.id.changeLayer);
		// Cleared before initSidebar adds one row per category, so that no rows are duplicated.
		layerLayout.removeAllViews();
		allLayout = (LinearLayout) findViewById(R.id.all);
		// 160 dp in pixels; the same value is both the slide distance and the margin applied once
		// a slide ends.
		sidebarWidth = (int) AppNavigator.dpToPx(160);
		animationListener = new SidebarAnimationListener(allLayout,
				sidebarWidth);
		maskLayout = (LinearLayout) findViewById(R.id.maskView);
		maskLayout.setOnTouchListener(new MenuSwipeTouchListener(this));
		maskLayout.setOnClickListener(new MenuToggleClickListener(this));
		initSidebar();

		dishAdapter = new DishAdapter(this);
		dishAdapter.setListView(listView);
		dishAdapter.setItems(MenuWaterActivity.dishes);

		listView.setAdapter(dishAdapter);
		// Sets the sidebar title to the current category and rebinds the adapter to
		// MenuWaterActivity.dishes.
		refreshDishList(this);
	}

	/**
	 * The positive button clears the whole cart through ClearOrderConfirmListener; the negative
	 * button only dismisses.
	 */
	static void showClearCartDialog(MenuListActivity activity) {
		new AlertDialog.Builder(activity).setTitle("提示")
				.setMessage("真的要清空吗？")
				.setPositiveButton("清空", new ClearOrderConfirmListener(activity))
				.setNegativeButton("取消", new DialogDismissListener(activity))
				.show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Choice dialog for a dish with sub-items; it lists each sub-item as "name(price元/unit)",
		// all unchecked at first.
		case 4674:
			Dish dish = MenuWaterActivity.dishes.get(selectedDishIndex);
			int size = dish.list.size();
			String[] string_array = new String[size];
			boolean[] orderN = new boolean[size];
			for (int i = 0; i < size; i++) {
				string_array[i] = dish.list.get(i).name + "("
						+ dish.list.get(i).price + "元/" + dish.list.get(i).unit
						+ ")";
				orderN[i] = false;
			}
			// The same orderN array goes to the choice listener and the confirm listener, so
			// confirming reads the boxes ticked while the dialog was open.
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setMultiChoiceItems(string_array, orderN,
							new DishChoiceListener(this, orderN))
					.setPositiveButton(R.string.cancel,
							new MenuDialogDismissListener(this))
					.setNegativeButton(R.string.confirm,
							new DishOrderConfirmListener(this, orderN));

			dialog = builder.create();
			break;
		}
		return dialog;
	}

	/**
	 * Orders a single dish, or removes it (and its sub-items) from the order
	 * if it is already ordered. Dishes with sub-items open the choice dialog.
	 */
	static void toggleDishOrder(MenuListActivity activity, int position) {
		// position indexes MenuWaterActivity.dishes directly, so the caller must already have
		// removed any header offset.
		Dish dish = MenuWaterActivity.dishes.get(position);
		// Entries whose id is -1 do nothing.
		if (dish.id != -1) {
			activity.selectedDishIndex = position;
			if (dish.orderN != 0) {
				activity.orderChanged = true;
				MyOrderActivity.needRefresh = true;
				// A plain dish is moved into removedDishes, keyed by its id as a string, so the
				// next submit sends it with a count of 0. orderCount counts entries, not portions.
				// For example, price "12.5" with orderN 2 takes 1 from the count and 25.0 from the
				// money.
				if (dish.type == 0) {
					for (int i = 0; i < MenuWaterActivity.orderedDishes.size(); i++) {
						if (dish.id == MenuWaterActivity.orderedDishes.get(i).id) {
							MenuWaterActivity.removedDishes.put(
									"" + MenuWaterActivity.orderedDishes.get(i).id,
									MenuWaterActivity.orderedDishes.get(i));
							MenuWaterActivity.orderedDishes.remove(i);
							activity.dishAdapter.notifyDataSetChanged();
							MenuWaterActivity.orderCount--;
							MenuWaterActivity.totalMoney -= Double.valueOf(dish.price)
									* dish.orderN;
							dish.orderN = 0;
							activity.checkNumView.setText(""
									+ MenuWaterActivity.orderCount);
							activity.updateCheckMoney();
							return;
						}
					}
					// The dish was not found in the order, so it returns without resetting orderN
					// or the totals.
					return;
				}
				// Dish with sub-items: each sub-item with a non-zero count is subtracted from the
				// totals, and each sub-item found in the order is moved to removedDishes, whatever
				// its count.
				dish.orderN = 0;
				int size = dish.list.size();
				for (int i = 0; i < size; i++) {
					if (dish.list.get(i).orderN != 0) {
						MenuWaterActivity.orderCount--;
						MenuWaterActivity.totalMoney -= dish.list.get(i).orderN
								* Double.valueOf(dish.list.get(i).price);
						dish.list.get(i).orderN = 0;
					}
					for (int j = 0; j < MenuWaterActivity.orderedDishes.size(); j++) {
						if (dish.list.get(i).id == MenuWaterActivity.orderedDishes
								.get(j).id) {
							MenuWaterActivity.removedDishes.put(
									"" + MenuWaterActivity.orderedDishes.get(j).id,
									MenuWaterActivity.orderedDishes.get(j));
							MenuWaterActivity.orderedDishes.remove(j);
							break;
						}
					}
				}
				activity.dishAdapter.notifyDataSetChanged();
				activity.checkNumView.setText("" + MenuWaterActivity.orderCount);
				activity.updateCheckMoney();
				return;
			}
			// Not yet ordered: a plain dish is added with one portion. A dish with sub-items opens
			// dialog 4674 instead, and only when it has at least one sub-item.
			if (dish.type == 0) {
				activity.orderChanged = true;
				MyOrderActivity.needRefresh = true;
				dish.orderN = 1;
				MenuWaterActivity.orderedDishes.add(dish);
				activity.dishAdapter.notifyDataSetChanged();
				MenuWaterActivity.orderCount++;
				MenuWaterActivity.totalMoney += Double.valueOf(dish.price);
				activity.checkNumView.setText("" + MenuWaterActivity.orderCount);
				activity.updateCheckMoney();
			} else if (dish.list != null && dish.list.size() != 0) {
				activity.showDialog(4674);
			}
		}
	}

	/**
	 * Rounds the shared total to one decimal place (half-even) and shows whole amounts without a
	 * decimal. For example, 12.25 becomes 12.2 and is shown as "12.2", while 25.0 is shown as
	 * "25".
	 */
	final void updateCheckMoney() {
		MenuWaterActivity.totalMoney = BigDecimal
				.valueOf(MenuWaterActivity.totalMoney)
				.setScale(1, BigDecimal.ROUND_HALF_EVEN).doubleValue();

		if (MenuWaterActivity.totalMoney
				- ((int) MenuWaterActivity.totalMoney) > 0)
			checkMoneyView.setText("" + MenuWaterActivity.totalMoney);
		else
			checkMoneyView.setText("" + (int) MenuWaterActivity.totalMoney);
	}

	static void openDishDetail(int position) {
		Bundle bundle = new Bundle();
		// The Dish is passed serialized under the key "dishInfo".
		bundle.putSerializable("dishInfo", MenuWaterActivity.dishes.get(position));
		AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_DISH_INFO, bundle);
	}

	/**
	 * LoadDishTask replaces the MenuWaterActivity.dishes reference, so the adapter must be given
	 * the list again, not only notified.
	 */
	static void refreshDishList(MenuListActivity activity) {
		activity.sidebarLayout.setVisibility(View.VISIBLE);
		activity.sidebarTitle.setText(MenuWaterActivity.catList
				.get(MenuWaterActivity.currentCatIndex).catName);
		activity.dishAdapter.setItems(MenuWaterActivity.dishes);
		activity.dishAdapter.notifyDataSetChanged();
	}

	/**
	 * Fills the totals bar from the shared order state, then adds one row per category, each
	 * tagged with its category index for the shared row click listener.
	 */
	private void initSidebar() {
		checkNumView.setText(MenuWaterActivity.orderCount + "");
		updateCheckMoney();
		LayoutInflater vi = LayoutInflater.from(this);
		for (int i = 0; i < MenuWaterActivity.catList.size(); i++) {
			View v = vi.inflate(R.layout.sidebar_menu_row, null);
			v.setTag(i);
			TextView nameTextView = (TextView) v.findViewById(R.id.tvName);
			final String iText = MenuWaterActivity.catList.get(i).catName;
			nameTextView.setText(iText);
			v.setOnClickListener(sidebarRowClickListener);
			layerLayout.addView(v);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the sidebar is open, Back closes it instead of leaving the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (!sidebarClosed)) {
			hideSidebar();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Toggles the sidebar. Opening shows the mask and slides the layout right by sidebarWidth;
	 * closing slides it back. fillAfter keeps the moved position until onAnimationEnd replaces it
	 * with real margins.
	 */
	public void moreclick(View v) {
		if (System.currentTimeMillis() - lastClickTime > 500) {
			if (sidebarClosed) {
				maskLayout.setVisibility(View.VISIBLE);
				slideAnimation = new TranslateAnimation(0, sidebarWidth, 0, 0);
			} else {
				slideAnimation = new TranslateAnimation(0, -sidebarWidth, 0, 0);
			}
			slideAnimation.setFillAfter(true);
			slideAnimation.setDuration(200);
			allLayout.setAnimation(slideAnimation);
			slideAnimation.setAnimationListener(animationListener);
			allLayout.invalidate();
			lastClickTime = System.currentTimeMillis();
		}
	}

	/**
	 * When the sidebar is already closed, the animation is built but never attached to the layout,
	 * so only the debounce timestamp changes.
	 */
	final void hideSidebar() {
		if (System.currentTimeMillis() - lastClickTime > 500) {
			slideAnimation = new TranslateAnimation(0, -sidebarWidth, 0, 0);
			if (!sidebarClosed) {
				allLayout.setAnimation(slideAnimation);
			}
			slideAnimation.setFillAfter(true);
			slideAnimation.setDuration(200);
			allLayout.invalidate();
			slideAnimation.setAnimationListener(animationListener);
			lastClickTime = System.currentTimeMillis();
		}
	}

	final class SidebarAnimationListener implements Animation.AnimationListener {

		private LinearLayout layout;
		private int margin;

		public SidebarAnimationListener(LinearLayout layout, int margin) {
			this.layout = layout;
			this.margin = margin;
		}

		@Override
		public final void onAnimationEnd(Animation animation) {
			layout.clearAnimation();
			if (sidebarClosed) {
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layout
						.getLayoutParams();
				lp.setMargins(margin, 0, -margin, 0);
				layout.setLayoutParams(lp);
			} else {
				maskLayout.setVisibility(View.GONE);
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layout
						.getLayoutParams();
				lp.setMargins(0, 0, 0, 0);
				layout.setLayoutParams(lp);
			}
			sidebarClosed = !sidebarClosed;
		}

		@Override
		public final void onAnimationStart(Animation animation) {
		}

		@Override
		public final void onAnimationRepeat(Animation animation) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		if (closeDrawerOnResume) {
			closeDrawerOnResume = false;
			drawer.close();
		}
		if (ordersChanged) {
			ordersChanged = false;
			// Removing an entry moves later entries down by one, so i and size are decreased to
			// check the same index again. Each removed dish is recorded in removedDishes for the
			// next submit.
			int size = MenuWaterActivity.orderedDishes.size();
			for (int i = 0; i < size; i++) {
				if (MenuWaterActivity.orderedDishes.get(i).orderN == 0) {
					MenuWaterActivity.removedDishes.put(
							MenuWaterActivity.orderedDishes.get(i).id + "",
							MenuWaterActivity.orderedDishes.get(i));
					MenuWaterActivity.orderedDishes.remove(i);
					i--;
					size--;
				}
			}
			// Dishes with sub-items that still show a count get the sum of their sub-item counts;
			// for example, sub-items at 2 and 1 give 3. Parents at 0 are left at 0.
			size = MenuWaterActivity.dishes.size();
			for (int i = 0; i < size; i++) {
				if (MenuWaterActivity.dishes.get(i).type == 1
						&& MenuWaterActivity.dishes.get(i).orderN != 0) {
					int num = 0;
					for (int j = 0; j < MenuWaterActivity.dishes.get(i).list
							.size(); j++) {
						num += MenuWaterActivity.dishes.get(i).list.get(j).orderN;
					}
					MenuWaterActivity.dishes.get(i).orderN = num;
				}
			}
			dishAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Copies the count of the ordered dish at the given position back into the
	 * current dish list and the cached category lists.
	 */
	static void syncOrderCount(int position) {
		// Type 2 entries are sub-items whose pid is their parent's id. The count is copied to the
		// matching sub-item in the current dishes. In each cached category, the first matching
		// parent gets the sum of its sub-item counts.
		if (MenuWaterActivity.orderedDishes.get(position).type == 2) {
			for (int i = 0; i < MenuWaterActivity.dishes.size(); i++) {
				if (MenuWaterActivity.orderedDishes.get(position).pid == MenuWaterActivity.dishes
						.get(i).id) {
					for (int j = 0; j < MenuWaterActivity.dishes.get(i).list
							.size(); j++) {
						if (MenuWaterActivity.orderedDishes.get(position).id == MenuWaterActivity.dishes
								.get(i).list.get(j).id) {
							MenuWaterActivity.dishes.get(i).list.get(j).orderN = MenuWaterActivity.orderedDishes
									.get(position).orderN;
						}
					}
				}
			}
			for (int i = 0; i < MenuWaterActivity.catList.size(); i++) {
				if (MenuWaterActivity.catList.get(i).list2 != null
						&& MenuWaterActivity.catList.get(i).list2.size() != 0) {
					for (int j = 0; j < MenuWaterActivity.catList.get(i).list2
							.size(); j++) {
						if (MenuWaterActivity.orderedDishes.get(position).pid == MenuWaterActivity.catList
								.get(i).list2.get(j).id) {
							int num = 0;
							for (int k = 0; k < MenuWaterActivity.catList.get(i).list2
									.get(j).list.size(); k++) {
								if (MenuWaterActivity.orderedDishes.get(position).id == MenuWaterActivity.catList
										.get(i).list2.get(j).list.get(k).id) {
									MenuWaterActivity.catList.get(i).list2.get(j).list
											.get(k).orderN = MenuWaterActivity.orderedDishes
											.get(position).orderN;
								}
								num += MenuWaterActivity.catList.get(i).list2
										.get(j).list.get(k).orderN;
							}
							MenuWaterActivity.catList.get(i).list2.get(j).orderN = num;
							break;
						}
					}
				}
			}
			return;
		}
		// Any other entry is matched by its own id, both in the current dishes and in the first
		// match in each cached category list.
		for (int i = 0; i < MenuWaterActivity.dishes.size(); i++) {
			if (MenuWaterActivity.orderedDishes.get(position).id == MenuWaterActivity.dishes
					.get(i).id) {
				MenuWaterActivity.dishes.get(i).orderN = MenuWaterActivity.orderedDishes
						.get(position).orderN;
			}
		}
		for (int i = 0; i < MenuWaterActivity.catList.size(); i++) {
			if (MenuWaterActivity.catList.get(i).list2 != null
					&& MenuWaterActivity.catList.get(i).list2.size() != 0) {
				for (int j = 0; j < MenuWaterActivity.catList.get(i).list2
						.size(); j++) {
					if (MenuWaterActivity.orderedDishes.get(position).id == MenuWaterActivity.catList
							.get(i).list2.get(j).id) {
						MenuWaterActivity.catList.get(i).list2.get(j).orderN = MenuWaterActivity.orderedDishes
								.get(position).orderN;
						break;
					}
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The order is submitted on every pause. resumed is cleared afterwards, so a LoadDishTask
		// still running discards its result.
		new OrderSubmitThread(this).start();
		resumed = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		resumed = false;
	}
	/**
	 * Titles come from the neighbouring categories, and the bar is hidden at either end. For
	 * example, with three categories and index 0, the header is hidden and the footer names
	 * catList[1].
	 */
	private void updateHeaderFooter() {
		String headTitle, footTitle;
		if (MenuWaterActivity.currentCatIndex > 0) {
			headTitle = MenuWaterActivity.catList
					.get(MenuWaterActivity.currentCatIndex - 1).catName;
			refreshList.setDisplayHeadBar("show");
		} else {
			headTitle = "亲，到顶了";
			refreshList.setDisplayHeadBar("hide");
		}
		if (MenuWaterActivity.currentCatIndex + 1 < MenuWaterActivity.catList
				.size()) {
			footTitle = MenuWaterActivity.catList
					.get(MenuWaterActivity.currentCatIndex + 1).catName;
			refreshList.setDisplayFootBar("show");
		} else {
			footTitle = "亲，到底了";
			refreshList.setDisplayFootBar("hide");
		}
		refreshList.setHeaderAndFooterTitle(headTitle, footTitle);
	}

	/**
	 * Builds the order as comma separated "id:count" pairs; removed dishes are
	 * sent with a count of 0.
	 */
	static String buildOrderString(MenuListActivity activity) {
		// For example, removed key "7" and an ordered dish with id 3 and orderN 2 give "7:0,3:2".
		// An empty order gives "". Removed ids come first, in the map's key order.
		StringBuilder buffer = activity.orderBuffer;
		buffer.setLength(0);
		for (String id : MenuWaterActivity.removedDishes.keySet()) {
			buffer.append(id);
			buffer.append(":0,");
		}
		for (Dish dish : MenuWaterActivity.orderedDishes) {
			buffer.append(dish.id);
			buffer.append(":");
			buffer.append(dish.orderN);
			buffer.append(",");
		}
		// Only the trailing comma is removed.
		if (-1 != buffer.lastIndexOf(",")) {
			buffer.deleteCharAt(buffer.lastIndexOf(","));
		}
		return buffer.toString();
	}

	final class LoadDishTask extends ProgressTask {

		public LoadDishTask(Context context, boolean cancalable,
				String tipTitle, String tipText) {
			super(context, cancalable, tipTitle, tipText);
		}

		@Override
		protected final Object doInBackground(Object... params) {
			// params[0] is added to currentCatIndex, and the result must be a valid catList index
			// or get throws. A category with a cached list2 succeeds with code 1 and no network
			// call.
			int direction = (Integer) params[0];
			int tempCurrentCatIndex = MenuWaterActivity.currentCatIndex
					+ direction;
			Dish ret = new Dish();
			if (MenuWaterActivity.catList.get(tempCurrentCatIndex).list2 != null
					&& MenuWaterActivity.catList.get(tempCurrentCatIndex).list2
							.size() != 0) {
				ret.code = 1;
				MenuWaterActivity.dishes = (ArrayList<Dish>) MenuWaterActivity.catList
						.get(tempCurrentCatIndex).list2;
				MenuWaterActivity.currentCatIndex = tempCurrentCatIndex;
				return ret;
			}
			ret = ApiClient
					.getDishes(
							MenuWaterActivity.merchantId,
							AppNavigator.INSTANCE.getUser().userID,
							MenuWaterActivity.catList
									.get(tempCurrentCatIndex).catID);
			// After a pause the fetched data is thrown away, and currentCatIndex stays unchanged.
			if (!resumed) {
				ret = null;
			} else if (ret != null && 1 == ret.code) {
				MenuWaterActivity.currentCatIndex = tempCurrentCatIndex;
				MenuWaterActivity.dishes = new ArrayList<Dish>();
				// Counts are rebuilt from the current order. A dish with sub-items sums the counts
				// of every ordered sub-item, while a plain dish takes the count of its first
				// match. myIndex records the position, and the list is cached in list2 for later
				// visits.
				for (int i = 0; i < ret.list.size(); i++) {
					ret.list.get(i).orderN = 0;
					for (int j = 0; j < MenuWaterActivity.orderedDishes.size(); j++) {
						if (ret.list.get(i).type != 0) { // dish with sub-items
							List<Dish> slist = ret.list.get(i).list;
							for (int k = 0, l = slist.size(); k < l; k++) {
								if (MenuWaterActivity.orderedDishes.get(j).id == slist
										.get(k).id) {
									slist.get(k).orderN = MenuWaterActivity.orderedDishes
											.get(j).orderN;
									ret.list.get(i).orderN += slist.get(k).orderN;
								}
							}

						} else {
							if (MenuWaterActivity.orderedDishes.get(j).id == ret.list
									.get(i).id) {
								ret.list.get(i).orderN = MenuWaterActivity.orderedDishes
										.get(j).orderN;
								break;
							}
						}
					}
					ret.list.get(i).myIndex = i;
					MenuWaterActivity.dishes.add(ret.list.get(i));
				}
				MenuWaterActivity.catList.get(tempCurrentCatIndex).list2 = MenuWaterActivity.dishes;
			}

			return ret;
		}

		@Override
		protected final void onPostExecute(Object ret) {
			Dish result = (Dish) ret;
			super.onPostExecute(result);
			// The pull indicator is reset even when the activity is paused and the result is not
			// used.
			refreshList.onRefreshComplete();
			if (resumed) {
				if ((result != null) && (1 == result.code)) {
					refreshDishList(MenuListActivity.this);

					// Scroll to first line of the cat
					if(!listView.isStackFromBottom()){
						listView.setStackFromBottom(true);
					}
					listView.setStackFromBottom(false);
					updateHeaderFooter();
				} else if ((result != null)
						&& (!"".equalsIgnoreCase(result.msg))) {
					AppNavigator.showToast(result.msg, new Object[0]);
				} else {
					AppNavigator.showToast(AppNavigator.INSTANCE
							.getFormattedString(R.string.load_fail,
									new Object[0]), new Object[0]);
				}
			}
		}

	}

}
