/*
 * Shows one merchant's dishes one category at a time in a two-column waterfall, lets the user
 * toggle dishes into a cart shown in a sliding drawer, and keeps running totals of cart entries
 * and money. The menu, cart and totals live in public static fields, so they outlive the instance
 * and are visible to other classes. onCreate resets them only when the launching intent carries
 * extras. LoadMenuTask fetches the categories and the already-ordered dishes once. LoadDishTask
 * switches to a neighbouring category, served from catList's cache after the first fetch. Both end
 * by rebuilding the columns and starting ImageLoadTask, which downloads pictures off the UI thread
 * and hands each dish to DishRowBuilder on the UI thread.
 */
package com.garrorix.dongyang.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.adapter.MyCartAdapter;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.widget.ExpandSlidingDrawer;
import com.garrorix.dongyang.widget.MyScrollView;
import com.garrorix.dongyang.widget.PullToRefreshScrollView;
import com.garrorix.dongyang.widget.ProgressTask;
import com.garrorix.zkxlib.api.ApiClient;
import com.garrorix.zkxlib.beans.Dish;
import com.garrorix.zkxlib.beans.DishCat;
import com.garrorix.zkxlib.beans.DishCatAll;
import com.garrorix.zkxlib.json.JsonHelper;
import com.garrorix.zkxlib.net.ApiConnector;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuWaterActivity extends ExActivity {

	private ListView listView;
	private ImageView topRightButton;
	private ImageView waterfallButton;
	private ImageView listButton;
	private MyScrollView scrollView;
	/**
	 * Reused by buildOrderString, which clears it before each use; 200 only presizes it, and it
	 * grows as needed.
	 */
	StringBuilder keyBuilder;
	PullToRefreshScrollView refreshView;
	LinearLayout waterfallContainer;
	/**
	 * One vertical LinearLayout per column, replaced by createColumns whenever a category is
	 * shown.
	 */
	ArrayList<LinearLayout> columns;
	RelativeLayout drawerHandle;
	TextView backButton;
	MyCartAdapter dishAdapter;
	TextView messageView;
	/**
	 * Taken from the act_from_key extra and reset to 0 when that extra is absent.
	 */
	public static int fromAct = 0;
	/**
	 * Default merchant used when the intent lacks merID; it is sent with both the menu request and
	 * ApiClient.getDishes.
	 */
	public static int merchantId = 2973;
	public static int orderId = 0;
	/**
	 * Index into catList of the category on screen; LoadDishTask moves it only after a successful
	 * fetch or a cache hit.
	 */
	public static int currentCatIndex = 0;
	/**
	 * Counts cart entries, not portions: a single dish ordered twice adds one, and each ordered
	 * spec of a multi-spec dish adds one.
	 */
	public static int orderCount = 0;
	/**
	 * Sum of price times orderN over the cart; updateTotalText rounds it to one decimal in place.
	 */
	public static double totalMoney = 0;
	TextView checkNumView;
	TextView checkMoneyView;
	private LinearLayout sidebarButton;
	private TextView sidebarText;
	private LinearLayout categoryLayer;
	/**
	 * All categories; a category's list2 caches its dishes once fetched, so switching back to it
	 * needs no request.
	 */
	public static ArrayList<DishCat> catList;
	/**
	 * Dishes of the current category; waterfall rows are tagged with their position here, and
	 * myIndex holds the same position.
	 */
	public static ArrayList<com.garrorix.zkxlib.beans.Dish> dishes;
	/**
	 * The cart and also the list behind dishAdapter; entries are single dishes or individual
	 * specs, matched by id.
	 */
	public static ArrayList<com.garrorix.zkxlib.beans.Dish> orderedDishes;
	/**
	 * Entries taken out of the cart, keyed by their id as a string, so buildOrderString can report
	 * them with quantity 0.
	 */
	public static HashMap<String, com.garrorix.zkxlib.beans.Dish> removedDishes;
	/**
	 * Screen width split evenly, e.g. 720 px over 2 columns gives 360 px per column.
	 */
	int columnWidth;
	private LinearLayout contentLayout;
	private LinearLayout maskView;
	private Animation slideAnim;
	private SlideAnimationListener slideListener;
	private int drawerWidth;

	private LinearLayout cleanUpLayout;
	/**
	 * Per-column bookkeeping replaced by resetColumns; colStart and colEnd begin at -1 for every
	 * column.
	 */
	int[] colEnd;
	int[] colStart;
	int[] colHeights;
	private Bitmap currentBitmap;
	private int[] columnTops;
	private int loadedCount;
	boolean isBusy = false;
	/**
	 * True from onResume until onPause or onDestroy; background work checks it before using its
	 * results.
	 */
	boolean isActive = true;
	/**
	 * State of the sliding category menu, not the cart drawer; it flips only when a slide
	 * animation ends.
	 */
	private boolean drawerClosed = true;
	/**
	 * Start time of the last slide, used to ignore toggles that come less than 500 ms apart.
	 */
	private long lastClickTime = 0;
	private int initialColumns = 2;
	private int columnCount = 2;
	/**
	 * Dishes whose myIndex reaches this value get no main picture downloaded.
	 */
	int imageLimit = 999;
	/**
	 * Number of dishes per ImageLoadTask page; it is set to the full list size before each load,
	 * so one page covers the whole category.
	 */
	private int pageSize = 12;
	private int pageStart = 0;
	private ExpandSlidingDrawer drawer;
	private int imageCounter = 0;
	HashMap<Integer, Integer>[] columnMaps = null;
	/**
	 * Column index and value pairs that ImageLoadTask.onPostExecute copies into colEnd.
	 */
	int firstCol = 0;
	int firstColValue = 0;
	int secondCol = 0;
	int secondColValue = 0;
	/**
	 * Set through markNeedsRefresh; the next onResume then drops zero-quantity cart entries and
	 * redraws the row counts.
	 */
	boolean needsRefresh = false;
	/**
	 * Blocks a second detail screen on a double tap until onResume allows it again.
	 */
	boolean canOpenDetail = true;
	private boolean drawerPendingClose = false;
	/**
	 * True when the activity starts without extras; the static menu is then shown as it is instead
	 * of being reloaded.
	 */
	private boolean isRestored = false;
	boolean orderChanged = false;
	boolean firstLoad = true;
	/**
	 * Position in dishes of the dish last tapped; onCreateDialog reads it to list that dish's
	 * specs.
	 */
	int selectedIndex = -1;
	private ProgressDialog progressDialog = null;
	/**
	 * Tip images keyed by their URL string and filled on the background thread; the cache is kept
	 * across category switches.
	 */
	HashMap<String, Bitmap> tipImageCache = new HashMap<String, Bitmap>();
	private static final int DIALOG_ORDERTAB_PRESSED = 4674;

	View.OnClickListener itemClickListener = new MenuWaterDishTagClickListener(this);
	View.OnLongClickListener itemLongClickListener = new MenuWaterLongClickListener(this);
	private View.OnClickListener sidebarClickListener = new DishTagClickListener(this);

	static void markNeedsRefresh(MenuWaterActivity activity) {
		activity.needsRefresh = true;
	}

	static void markOrderChanged(MenuWaterActivity activity) {
		activity.orderChanged = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_list);
		// Extras mark a fresh start, and the static menu, cart and totals are reset below; with no
		// extras the existing static state is reused.
		Bundle bd = this.getIntent().getExtras();
		if (bd != null) {
			if (bd.containsKey("merID")) {
				merchantId = bd.getInt("merID");
			}
			if (bd.containsKey("act_from_key")) {
				fromAct = bd.getInt("act_from_key");
			} else {
				fromAct = 0;
			}
			orderCount = 0;
			totalMoney = 0;
			orderId = 0;
			currentCatIndex=0;
			catList = new ArrayList<DishCat>();
			dishes = new ArrayList<com.garrorix.zkxlib.beans.Dish>();
			orderedDishes = new ArrayList<com.garrorix.zkxlib.beans.Dish>();
			removedDishes = new HashMap<String, com.garrorix.zkxlib.beans.Dish>();
		} else {
			isRestored = true;
		}
		keyBuilder = new StringBuilder(200);
		this.handler = new MenuWaterHandler(this);
		topRightButton = (ImageView) this.findViewById(R.id.btnTopRight);
		topRightButton.setOnClickListener(new BackClickListener(this));

		waterfallButton = (ImageView) this.findViewById(R.id.btnWaterfall);
		waterfallButton.setTag(1);

		listButton = (ImageView) this.findViewById(R.id.btnList);
		listButton.setTag(-1);
		listButton.setOnClickListener(new MenuWaterExitClickListener(this));

		this.drawer = (ExpandSlidingDrawer) findViewById(R.id.mSlidingDrawer);
		drawer.setHandleId(R.id.handle);
		drawer.setTouchableIds(new int[] { R.id.cleanUp });
		this.drawerHandle = (RelativeLayout) drawer.getHandle();

		this.messageView = (TextView) drawer.getContent().findViewById(
				R.id.tvMes);
		this.listView = (ListView) drawer.getContent().findViewById(
				R.id.contentList);
		View vFooter = LayoutInflater.from(this).inflate(
				R.layout.load_menu_footer80, null);
		listView.setFooterDividersEnabled(false);
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(vFooter);

		this.dishAdapter = new MyCartAdapter(this);
		// The adapter is given the static cart list itself, so notifyDataSetChanged after
		// orderedDishes changes refreshes the drawer.
		dishAdapter.setItems(orderedDishes);
		this.listView.setAdapter(this.dishAdapter);

		this.backButton = (TextView) drawer.getContent().findViewById(
				R.id.btnBack);
		this.drawer.setOnDrawerScrollListener(new DrawerScrollListener(this));
		this.drawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
		this.drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));

		this.cleanUpLayout = (LinearLayout) drawer.findViewById(R.id.cleanUp);
		this.cleanUpLayout
				.setOnClickListener(new MenuWaterOrderClickListener(this));
		checkNumView = (TextView) this.findViewById(R.id.tvCheckNum);
		checkMoneyView = (TextView) this.findViewById(R.id.tvCheckMoney);

		this.sidebarButton = (LinearLayout) this.findViewById(R.id.btnSidebar);
		this.sidebarText = (TextView) this.findViewById(R.id.tvSidebar);

		this.categoryLayer = (LinearLayout) this
				.findViewById(R.id.changeLayer);
		this.categoryLayer.removeAllViews();
		// Tag true means the category rows are not built yet; whichever of setupSidebar or
		// LoadDishTask runs first builds them and sets the tag to false.
		this.categoryLayer.setTag(true);
		this.contentLayout = (LinearLayout) this.findViewById(R.id.all);
		drawerWidth = (int) AppNavigator.dpToPx(160); // LayoutParams的单位是px
		// The listener turns each finished slide into real margins of drawerWidth.
		slideListener = new SlideAnimationListener(contentLayout, drawerWidth);
		this.maskView = (LinearLayout) this.findViewById(R.id.maskView);
		this.maskView.setOnTouchListener(new MenuWaterSwipeTouchListener(this));
		maskView.setOnClickListener(new MenuWaterNavClickListener(this));

		refreshView = (PullToRefreshScrollView) this
				.findViewById(R.id.pull_refresh_scrollview);
		// Labels for pulling down and pulling up, announcing the previous and the next category.
		this.refreshView.setPullLabel("下拉浏览上一分类", "上拉浏览下一分类");

		this.scrollView = (MyScrollView) this.refreshView.getRefreshableView();
		View vw = LayoutInflater.from(this).inflate(
				R.layout.menu_waterfall_scroll, null);
		waterfallContainer = (LinearLayout) vw
				.findViewById(R.id.waterfall_container);
		scrollView.addView(vw);

		this.refreshView.setOnRefreshListener(new MenuWaterRefreshListener(this));

		// The width must be known before createColumns, which sizes every column with it.
		columnWidth = AppNavigator.widthPixels / columnCount;
		resetColumns();
		createColumns();
		// On restore the static lists are shown directly; otherwise the menu is downloaded.
		if (this.isRestored) {
			this.setupSidebar();
		} else {
			new LoadMenuTask(this, "", "").execute(new Void[0]); // 初始下载菜谱
		}
	}

	static void clearFirstLoad(MenuWaterActivity activity) {
		activity.firstLoad = false;
	}

	/**
	 * Description: 重设map数据等
	 */
	private void resetColumns() {
		// Returns paging and per-column state to empty; call it before createColumns whenever a
		// new category is shown.
		pageSize = 12;
		pageStart = 0;
		imageCounter = 0;
		loadedCount = 0;
		colHeights = new int[columnCount];
		columnMaps = new HashMap[columnCount];
		colStart = new int[columnCount];
		colEnd = new int[columnCount];
		columnTops = new int[columnCount];
		// -1 marks a column that holds no item yet.
		for (int ii = 0; ii < columnCount; ii++) {
			colStart[ii] = -1;
			colEnd[ii] = -1;
			columnMaps[ii] = new HashMap<Integer, Integer>();
		}
	}

	/**
	 * Description: 加载几列内容
	 */

	private void createColumns() {
		// Old columns go together with all their rows; the new columns stay empty until
		// DishRowBuilder fills them.
		waterfallContainer.removeAllViews();
		columns = new ArrayList<LinearLayout>();
		for (int ii = 0; ii < columnCount; ii++) {
			LinearLayout cll = new LinearLayout(this);
			LinearLayout.LayoutParams cllParams = new LinearLayout.LayoutParams(
					columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			cll.setPadding(0, 0, 0, 0);
			cll.setOrientation(LinearLayout.VERTICAL);
			cll.setLayoutParams(cllParams);
			columns.add(cll);
			waterfallContainer.addView(cll);
		}
	}

	/**
	 * Description: 确认清空已点菜品
	 */
	static void showClearDialog(MenuWaterActivity activity) {
		// This only asks; the clearing itself happens in MenuWaterClearOrderDialogListener when
		// the positive button is chosen.
		new AlertDialog.Builder(activity).setTitle("提示")
				.setMessage("真的要清空吗？")
				.setPositiveButton("清空", new MenuWaterClearOrderDialogListener(activity))
				.setNegativeButton("取消", new MenuWaterDismissDialogListener(activity))
				.show();
	}

	/**
	 * Description: 创建对话框
	 * 
	 * @param id
	 * 
	 * @return Dialog
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Lists the specs of dishes[selectedIndex], so selectedIndex must be set before
		// showDialog; each label reads name(price元/unit).
		case DIALOG_ORDERTAB_PRESSED:
			com.garrorix.zkxlib.beans.Dish tempDish2 = dishes
					.get(selectedIndex);
			String designatedArray[] = new String[tempDish2.list.size()];
			// Every box starts unchecked; the same array goes to both listeners, so the confirm
			// listener sees what was ticked.
			boolean check[] = new boolean[tempDish2.list.size()];
			for (int xi = 0; xi < tempDish2.list.size(); xi++) {
				designatedArray[xi] = tempDish2.list.get(xi).name + "("
						+ tempDish2.list.get(xi).price + "元/"
						+ tempDish2.list.get(xi).unit + ")";
				check[xi] = false;
			}

			dialog = new AlertDialog.Builder(this)
					.setMultiChoiceItems(designatedArray, check,
							new MenuWaterMultiChoiceListener(this, check))
					.setPositiveButton(R.string.cancel,
							new MenuWaterCancelDialogListener(this))
					.setNegativeButton(R.string.confirm,
							new MenuWaterConfirmDialogListener(this, check))
					.create();

			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	/**
	 * Description: 点菜或取消点菜，多规格菜品弹出选择对话框
	 */
	static void toggleDishOrder(MenuWaterActivity activity, int index) {
		// Rows carry their position in dishes as a tag, so this finds the row on screen, or null
		// if it has not been built.
		LinearLayout itemLayout = (LinearLayout) activity.waterfallContainer
				.findViewWithTag(index);
		Dish dish = dishes.get(index);
		// Dishes with id -1 ignore taps entirely.
		if (dish.id != -1) {
			activity.selectedIndex = index;
			// An ordered dish leaves the cart completely, whatever its quantity.
			if (dish.orderN != 0) {
				MyOrderActivity.needRefresh = true;
				activity.orderChanged = true;
				// For a single dish, the first cart entry with the same id moves to removedDishes;
				// e.g. price 12.5 with orderN 2 lowers totalMoney by 25 and orderCount by 1.
				if (dish.type == 0) {
					for (int ii = 0; ii < orderedDishes.size(); ii++) {
						if (dish.id == orderedDishes.get(ii).id) {
							removedDishes.put("" + orderedDishes.get(ii).id,
									orderedDishes.get(ii));
							orderedDishes.remove(ii);
							if (itemLayout != null) {
								LinearLayout itemRow = (LinearLayout) itemLayout
										.findViewById(R.id.itemRow);
								itemRow.setTag(false);
								itemRow.setBackgroundResource(R.drawable.menu_line_off_stateful);
								((TextView) itemLayout.findViewById(R.id.tvNumber))
										.setVisibility(View.GONE);
							}
							orderCount--;
							totalMoney -= Double.parseDouble(dish.price) * dish.orderN;
							dish.orderN = 0;
							activity.checkNumView.setText("" + orderCount);
							activity.updateTotalText();
							return;
						}
					}
					// Reached when the dish shows a quantity but is not in the cart; the totals
					// stay unchanged.
					return;
				}
				// For a multi-spec dish, each ordered spec lowers orderCount by one and the total
				// by its own price times quantity, and its cart entry moves to removedDishes.
				dish.orderN = 0;
				int size = dish.list.size();
				for (int ii = 0; ii < size; ii++) {
					if (dish.list.get(ii).orderN != 0) {
						orderCount--;
						totalMoney -= dish.list.get(ii).orderN
								* Double.valueOf(dish.list.get(ii).price);
						dish.list.get(ii).orderN = 0;
					}
					for (int oo = 0; oo < orderedDishes.size(); oo++) {
						if (dish.list.get(ii).id == orderedDishes.get(oo).id) {
							removedDishes.put("" + orderedDishes.get(oo).id,
									orderedDishes.get(oo));
							// Stop at the first match, because removing an entry shifts the later
							// entries down.
							orderedDishes.remove(oo);
							break;
						}
					}
				}
				if (itemLayout != null) {
					LinearLayout itemRow = (LinearLayout) itemLayout
							.findViewById(R.id.itemRow);
					itemRow.setTag(false);
					itemRow.setBackgroundResource(R.drawable.menu_line_off_stateful);
					((TextView) itemLayout.findViewById(R.id.tvNumber))
							.setVisibility(View.GONE);
				}
				activity.checkNumView.setText("" + orderCount);
				activity.updateTotalText();
				return;
			}
			// A dish that is not yet ordered: a single dish enters the cart with quantity 1, and
			// its price is added to the total.
			if (dish.type == 0) {
				MyOrderActivity.needRefresh = true;
				activity.orderChanged = true;
				dish.orderN = 1;
				orderedDishes.add(dish);
				if (itemLayout != null) {
					LinearLayout itemRow = (LinearLayout) itemLayout
							.findViewById(R.id.itemRow);
					itemRow.setTag(true);
					itemRow.setBackgroundResource(R.drawable.menu_line_on_stateful);
					TextView numberView = (TextView) itemLayout
							.findViewById(R.id.tvNumber);
					numberView.setText("1");
					numberView.setVisibility(View.VISIBLE);
				}
				orderCount++;
				totalMoney = Double.parseDouble(dish.price) + totalMoney;
				activity.checkNumView.setText("" + orderCount);
				activity.updateTotalText();
			} else if (dish.list != null && dish.list.size() != 0) {
				activity.showDialog(DIALOG_ORDERTAB_PRESSED);
			}
		}
	}

	/**
	 * Description: 更新总价显示
	 */
	final void updateTotalText() {
		// Rounds half to even at one decimal and stores the result back, e.g. 12.35 becomes 12.4
		// and 12.25 becomes 12.2.
		totalMoney = BigDecimal.valueOf(totalMoney)
				.setScale(1, BigDecimal.ROUND_HALF_EVEN).doubleValue();
		// Whole amounts drop the fraction, so 30.0 shows as 30 while 30.5 shows as 30.5.
		if (((totalMoney) - (int) (totalMoney)) > 0) {
			this.checkMoneyView.setText(totalMoney + "");
		} else {
			this.checkMoneyView.setText((int) (totalMoney) + "");
		}
	}

	/**
	 * Description: 打开菜品详情
	 */
	static void openDishDetail(MenuWaterActivity activity, int index) {
		// The dish goes to the detail screen as a serializable extra under dishInfo.
		if (activity.canOpenDetail) {
			activity.canOpenDetail = false;
			Bundle bundle = new Bundle();
			bundle.putSerializable("dishInfo", dishes.get(index));
			AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_DISH_INFO, bundle);
		}
	}

	/**
	 * Description: 加载分类列表
	 */
	private void setupSidebar() {
		// Runs at first load and on restore; each row is tagged with its category index for
		// sidebarClickListener.
		this.categoryLayer.setTag(false);
		// The whole current category forms a single page.
		this.pageSize = dishes.size();
		this.sidebarButton.setVisibility(View.VISIBLE);
		// Guards against an empty category list before reading the current category's name.
		if (catList.size() > 0) {
			sidebarText.setText(catList.get(currentCatIndex).catName);
		}
		checkNumView.setText(orderCount + "");
		updateTotalText();

		LayoutInflater inf = LayoutInflater.from(this);
		for (int ii = 0; ii < catList.size(); ii++) {
			View vRow = inf.inflate(R.layout.sidebar_menu_row, null);
			vRow.setTag(ii);
			((TextView) vRow.findViewById(R.id.tvName))
					.setText(catList.get(ii).catName);
			vRow.setOnClickListener(this.sidebarClickListener);
			this.categoryLayer.addView(vRow);
		}
		this.loadImages(this.pageStart, this.pageSize);
		this.updateHeaderFooter();
	}

	private void loadImages(int start, int limit) {
		int sizeAll = dishes.size();
		// The parameters are page, page size, first index and list size; with start 0 and limit 12
		// over 7 dishes, indices 0 to 6 are loaded.
		new ImageLoadTask().execute(new Integer[] { start, limit, start * limit, sizeAll });
	}

	static void showFooter(MenuWaterActivity activity) {
		// Posts to the UI thread because ImageLoadTask's worker calls this.
		if (activity.isActive) {
			activity.runOnUiThread(new MenuWaterFooterRunnable(activity));
		}
	}

	/**
	 * Description: 后台加载菜品图片和标签图片，然后在界面线程创建菜单项
	 */
	static void loadDishImages(MenuWaterActivity activity, Dish dish) {
		// Runs on the ImageLoadTask worker, because Picasso's get() blocks while downloading and
		// must not run on the UI thread.
		if (null != dish && activity.isActive) {
			activity.currentBitmap = null;
			Bitmap bmp = null;
			Bitmap bmpTip = null;

			// The main picture is fetched only for an index under imageLimit and a URL longer than
			// 8 characters; a failed download leaves bmp null, and the row is still built.
			if (dish.myIndex < activity.imageLimit) {
				if (null != dish.imgUrl1 && dish.imgUrl1.length() > 8) {
					try {
						activity.currentBitmap = Picasso
								.with(activity)
								.load(AppNavigator.INSTANCE
										.appendNetworkSuffix(dish.imgUrl1))
								.get();
					} catch (Exception e) {
						e.printStackTrace();
					}
					bmp = activity.currentBitmap;
				}
			}

			// tips is a comma-separated list of image URLs; each is downloaded once and cached,
			// and a failed download stores nothing, so it is tried again for the next dish.
			if (null != dish.tips && dish.tips.length() != 0) {
				String[] tips = dish.tips.split(",");
				for (int ti = 0; ti < tips.length; ti++) {
					if (!activity.tipImageCache.containsKey(tips[ti])) {
						bmpTip = null;
						try {
							bmpTip = Picasso
									.with(activity)
									.load(
											AppNavigator.INSTANCE
													.appendNetworkSuffix(tips[ti]))
									.get();
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (null != bmpTip) {
							activity.tipImageCache.put(tips[ti], bmpTip);
							bmpTip = null;
						}
					}
				}
			}
			// The row is built on the UI thread with the picture, which may be null.
			activity.runOnUiThread(new DishRowBuilder(activity, dish, bmp));
		}
	}

	/**
	 * Shows a cancelable progress dialog, loads one page of dishes in the background, then
	 * dismisses the dialog.
	 */
	final class ImageLoadTask extends AsyncTask {

		@Override
		protected final void onPostExecute(Object res) {

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Records firstColValue and secondColValue as the end values of their columns once the
			// whole page is done.
			colEnd[firstCol] = firstColValue;
			colEnd[secondCol] = secondColValue;

		}

		@Override
		protected final Object doInBackground(Object... params) {

			return loadImage((Integer[]) params);
		}

		@Override
		protected final void onPreExecute() {
			// A dialog that is already showing is reused, so back-to-back loads do not stack
			// dialogs.
			if (progressDialog == null || !progressDialog.isShowing()) {
				progressDialog = ProgressDialog.show(MenuWaterActivity.this,
						"", "请稍候", true, true, new TaskCancelListener(this));
			}
		}

		/**
		 * Description: 创建菜单项，后台加载图片
		 * 
		 * @param params
		 * 
		 * @return Void
		 */
		private Void loadImage(Integer... params) {
			if (MenuWaterActivity.this.isActive) {
				// Indices run from page times size up to (page + 1) times size, capped by the list
				// size; loadDishImages still checks isActive for each dish.
				for (int ii = params[2]; ii < (params[1] * (params[0] + 1))
						&& ii < params[3]; ii++) {
					try {
						MenuWaterActivity.this.imageCounter++;
						Dish dish = MenuWaterActivity.dishes.get(ii);
						loadDishImages(MenuWaterActivity.this, dish);
						Thread.sleep(10);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
				showFooter(MenuWaterActivity.this);
			}
			return null;
		}
	}

	/**
	 * 动画事件监听数据封装
	 */
	final class SlideAnimationListener implements Animation.AnimationListener {
		private LinearLayout layout;
		private int margin;

		public SlideAnimationListener(LinearLayout layout, int margin) {
			this.layout = layout;
			this.margin = margin;
		}

		@Override
		public final void onAnimationStart(Animation animation) {
		}

		@Override
		public final void onAnimationEnd(Animation animation) {
			// The fill-after transform only moves the drawing, so it is cleared and replaced by
			// real margins, which also move where touches land.
			layout.clearAnimation();
			if (drawerClosed) {
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
				// A negative right margin equal to the left one shifts the content without
				// changing its width.
				lp.setMargins(margin, 0, -margin, 0); // left,top,right,bottom
														// 调用setMargins
														// 方法之后必须调用
														// setLayoutParams才能生效。
				layout.setLayoutParams(lp);
			} else {
				maskView.setVisibility(View.GONE);
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
				lp.setMargins(0, 0, 0, 0);
				layout.setLayoutParams(lp);
			}
			// Flipped last, so the branch above still sees the state from before this slide.
			drawerClosed = !drawerClosed;
		}

		@Override
		public final void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * 初始加载菜谱分类和已点菜品
	 */
	private final class LoadMenuTask extends ProgressTask {

		public LoadMenuTask(Context context, String title, String msg) {
			super(context, true, title, msg);
		}

		@Override
		protected final Object doInBackground(Object... args) {
			// Request M.1.5 with userID and merID; the reply holds the categories (list), the
			// dishes already ordered (list3) and the order id.
			int merId = MenuWaterActivity.merchantId;
			long userID = AppNavigator.INSTANCE.getUser().userID;
			JsonObject object = new JsonObject();
			object.addProperty("userID", userID);
			object.addProperty("merID", merId);
			DishCatAll all = JsonHelper.json2Bean(
					ApiConnector.request("M.1.5", object.toString()),
					DishCatAll.class);
			// It fails when code is not 1 or there are no categories; the result is still returned
			// so onPostExecute can report it.
			if (all != null && 1 == all.code && all.list.size() != 0) {
				int size = all.list.size();
				for (int ii = 0; ii < size; ii++) {
					catList.add(all.list.get(ii));
				}
				// Each ordered entry counts once; e.g. orderN 2 at price 8 adds 16 to totalMoney.
				int orderedSize = all.list3.size();
				for (int ii = 0; ii < orderedSize; ii++) {
					orderCount++;
					totalMoney += all.list3.get(ii).orderN
							* Double.parseDouble(all.list3.get(ii).price);
				}
				// Only the first category arrives with its dishes; a multi-spec dish's orderN
				// becomes the sum of its specs, e.g. specs at 1 and 2 give 3.
				List<Dish> firstCatDishes = all.list.get(0).list2;
				if (firstCatDishes != null) {
					int dishSize = firstCatDishes.size();
					for (int ii = 0; ii < dishSize; ii++) {
						firstCatDishes.get(ii).myIndex = ii;
						if (firstCatDishes.get(ii).type != 0) {
							int subSize = firstCatDishes.get(ii).list.size();
							int totalN = 0;
							for (int si = 0; si < subSize; si++) {
								totalN += firstCatDishes.get(ii).list.get(si).orderN;
							}
							firstCatDishes.get(ii).orderN = totalN;
						}
						dishes.add(firstCatDishes.get(ii));
					}
				}
				// The first category's cache is the same list object as dishes.
				catList.get(0).list2 = dishes;
				return all;
			}
			return all;
		}

		@Override
		protected final void onPostExecute(Object result) {
			DishCatAll all = (DishCatAll) result;
			super.onPostExecute(all);
			if (all != null && 1 == all.code) {
				// The cart list shows orderedDishes, so its dishes join it here on the UI thread.
				if (all.list.size() != 0)
					orderedDishes.addAll(all.list3);
				dishAdapter.notifyDataSetChanged();
				updateHeaderFooter();
				// The order id from the reply is kept in the static field.
				orderId = all.orderID;
				// Builds the sidebar and starts loading the first category's pictures.
				setupSidebar();
			} else if (all != null && !"".equalsIgnoreCase(all.msg)) {
				// A non-empty server message is shown; otherwise a generic load-failure text is
				// shown.
				AppNavigator.showToast(all.msg);
			} else {
				AppNavigator.showToast(AppNavigator.INSTANCE
						.getFormattedString(R.string.load_fail));
			}
		}
	}

	/**
	 * Moves to the category at currentCatIndex plus params[0] and shows it; the offset must keep
	 * the index inside catList.
	 */
	final class LoadDishTask extends ProgressTask {
		/**
		 * 初始化，赋值
		 * 
		 * @param context
		 *            上下文
		 * @param showProgress
		 *            是否显示进度条
		 * @param title
		 *            进度条面板的标题
		 * @param msg
		 *            进度条面板的内容
		 */
		public LoadDishTask(Context context, boolean showProgress,
				String title, String msg) {
			super(context, showProgress, title, msg);
		}

		@Override
		protected final Object doInBackground(Object... args) {

			Object result;
			Integer[] params = (Integer[]) args;
			// params[0] is an offset, e.g. -1 from category 2 loads category 1.
			int newCatIndex = currentCatIndex + params[0];
			// A missing or empty cache triggers a network fetch; a filled cache is used directly.
			if (null == catList.get(newCatIndex).list2
					|| catList.get(newCatIndex).list2.size() == 0) {
				result = ApiClient.getDishes(merchantId,
						AppNavigator.INSTANCE.getUser().userID,
						catList.get(newCatIndex).catID);
				// Results that arrive after onPause are dropped.
				if (!isActive) {
					result = null;
				} else {
					if (null != result
							&& 1 == ((com.garrorix.zkxlib.beans.Dish) result).code) {
						currentCatIndex = newCatIndex;
						dishes = new ArrayList<com.garrorix.zkxlib.beans.Dish>();
						for (int ii = 0; ii < ((com.garrorix.zkxlib.beans.Dish) result).list
								.size(); ii++) {

							((com.garrorix.zkxlib.beans.Dish) result).list
									.get(ii).orderN = 0;
							// Each dish starts at 0 and takes quantities only from matching cart
							// entries.
							for (int oo = 0; oo < orderedDishes.size(); oo++) {
								// For a multi-spec dish, every cart entry is compared with every
								// spec, and matching quantities add up in the parent.
								if (((com.garrorix.zkxlib.beans.Dish) result).list
										.get(ii).type != 0) {
									List<com.garrorix.zkxlib.beans.Dish> specs = ((com.garrorix.zkxlib.beans.Dish) result).list
											.get(ii).list;
									for (int tt = 0, nn = specs.size(); tt < nn; ++tt) {
										if (orderedDishes.get(oo).id == specs
												.get(tt).id) {
											specs.get(tt).orderN = orderedDishes
													.get(oo).orderN;
											((com.garrorix.zkxlib.beans.Dish) result).list
													.get(ii).orderN += specs
													.get(tt).orderN;
										}
									}
								} else {
									// A single dish copies the quantity of the first cart entry
									// with its id.
									if (orderedDishes.get(oo).id == ((com.garrorix.zkxlib.beans.Dish) result).list
											.get(ii).id) {
										((com.garrorix.zkxlib.beans.Dish) result).list
												.get(ii).orderN = orderedDishes
												.get(oo).orderN;
										break;
									}
								}

							}

							((com.garrorix.zkxlib.beans.Dish) result).list.get(
									ii).myIndex = ii;
							dishes.add(((com.garrorix.zkxlib.beans.Dish) result).list
									.get(ii));
						}
						// The fetched list is cached so that later switches to this category skip
						// the request.
						catList.get(newCatIndex).list2 = dishes;
					}
				}
			} else {
				// A fresh Dish with code 1 tells onPostExecute that the switch succeeded without a
				// request.
				com.garrorix.zkxlib.beans.Dish tempDD = new com.garrorix.zkxlib.beans.Dish();
				tempDD.code = 1;
				dishes = (ArrayList<com.garrorix.zkxlib.beans.Dish>) catList
						.get(newCatIndex).list2;
				// A cached category keeps the quantities stored in its list; they are not matched
				// against the cart again here, and syncOrderedDish updates them.
				currentCatIndex = newCatIndex;
				result = tempDD;
			}
			return result;
		}

		@Override
		protected final void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The pull gesture is ended in every case, even when the activity is no longer active.
			refreshView.onRefreshComplete();
			if (MenuWaterActivity.this.isActive) {

				if (null != result
						&& 1 == ((com.garrorix.zkxlib.beans.Dish) result).code) {
					// Old rows and column state are discarded before the new category's rows are
					// built.
					resetColumns();
					createColumns();
					pageSize = dishes.size();
					sidebarText.setText(catList.get(currentCatIndex).catName);
					// Builds the sidebar here only if setupSidebar has not already done so.
					if ((Boolean) categoryLayer.getTag()) {
						categoryLayer.setTag(false);
						checkNumView.setText(orderCount + "");
						updateTotalText();
						LayoutInflater inf = LayoutInflater.from(MenuWaterActivity.this);
						for (int ii = 0; ii < catList.size(); ii++) {
							View vRow = inf.inflate(R.layout.sidebar_menu_row, null);
							vRow.setTag(ii);
							((TextView) vRow.findViewById(R.id.tvName))
									.setText(catList.get(ii).catName);
							vRow.setOnClickListener(sidebarClickListener);
							categoryLayer.addView(vRow);
						}
					}
					loadImages(pageStart, pageSize);
					updateHeaderFooter();
				} else if (null != result
						&& !"".equalsIgnoreCase(((com.garrorix.zkxlib.beans.Dish) result).msg)) {
					AppNavigator.showToast(((com.garrorix.zkxlib.beans.Dish) result).msg);
				} else {
					AppNavigator.showToast(AppNavigator.INSTANCE
							.getFormattedString(R.string.load_fail));
				}
			}
		}
	}

	/**
	 * Description: 切换侧边栏
	 * 
	 * @param v
	 *            void
	 */
	public void moreclick(View v) {

		// Taps within 500 ms of the last slide are ignored, which is longer than the 200 ms slide,
		// so a slide is never restarted midway.
		if (System.currentTimeMillis() - lastClickTime > 500) {
			if (drawerClosed) {
				// The mask appears as soon as the menu starts opening and is hidden only when a
				// closing slide ends.
				maskView.setVisibility(View.VISIBLE);
				slideAnim = new TranslateAnimation(0.0f, drawerWidth, 0.0f,
						0.0f);
			} else {
				slideAnim = new TranslateAnimation(0.0f, -drawerWidth, 0.0f,
						0.0f);
			}
			slideAnim.setFillAfter(true);
			slideAnim.setDuration(200);
			// setAnimation followed by invalidate starts the slide on the next draw; the listener
			// then applies the final margins.
			contentLayout.setAnimation(slideAnim);
			slideAnim.setAnimationListener(slideListener);
			contentLayout.invalidate();
			lastClickTime = System.currentTimeMillis();
		}
	}

	/**
	 * Description: 关闭抽屉
	 */
	final void closeDrawer() {

		// Only an open menu gets the animation; on a closed one the animation is never attached,
		// so its listener never runs and nothing changes.
		if (System.currentTimeMillis() - lastClickTime > 500) {
			slideAnim = new TranslateAnimation(0.0f, -drawerWidth, 0.0f, 0.0f);
			if (!drawerClosed) {
				contentLayout.setAnimation(slideAnim);
			}
			slideAnim.setFillAfter(true);
			slideAnim.setDuration(200);
			contentLayout.invalidate();
			slideAnim.setAnimationListener(slideListener);
			lastClickTime = System.currentTimeMillis();
		}
	}

	/**
	 * Description: 更新分类列表Footer头尾显示
	 */
	private void updateHeaderFooter() {
		String prevButtonText;
		String nextButtonText;
		// Each bar shows the neighbouring category's name; at either end the bar is hidden and
		// says the top or bottom is reached, e.g. with 3 categories at index 2 only the header
		// shows.
		if (currentCatIndex > 0) {
			prevButtonText = catList.get((currentCatIndex - 1)).catName;
			refreshView.setDisplayHeadBar("show");
		} else {
			refreshView.setDisplayHeadBar("hide");
			prevButtonText = "亲，到顶了";
		}
		if ((currentCatIndex + 1) < catList.size()) {
			nextButtonText = catList.get((currentCatIndex + 1)).catName;
			refreshView.setDisplayFootBar("show");
		} else {
			nextButtonText = "亲，到底了";
			refreshView.setDisplayFootBar("hide");
		}
		refreshView.setHeaderAndFooterTitle(prevButtonText, nextButtonText);

	}

	/**
	 * 拦截返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back closes an open side menu instead of leaving the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && !drawerClosed) {
			closeDrawer();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.isActive = true;
		// Allows the detail screen to open again after the user returns from it.
		if (this.canOpenDetail == false) {
			this.canOpenDetail = true;
		}
		if (drawerPendingClose) {
			drawerPendingClose = false;
			this.drawer.close();
		}

		// This work runs only after markNeedsRefresh and only once per flag.
		if (this.needsRefresh) {
			needsRefresh = false;
			int totalSize = orderedDishes.size();
			for (int vii = 0; vii < totalSize; vii++) {
				if (orderedDishes.get(vii).orderN == 0) {
					MenuWaterActivity.removedDishes.put(orderedDishes.get(
							vii).id
							+ "", orderedDishes.get(vii));
					// Decrementing vii and totalSize keeps the scan on the entry that slid into
					// the removed slot.
					orderedDishes.remove(vii);
					vii--;
					totalSize--;
				}
			}
			int sizeDishes = dishes.size();
			for (int ri = 0; ri < sizeDishes; ri++) {
				// Only type 1 dishes that already show a quantity are recomputed from their specs;
				// a parent at 0 stays at 0.
				if (dishes.get(ri).type == 1) {
					if (dishes.get(ri).orderN != 0) {
						int totalN = 0;
						for (int si = 0, sten = dishes.get(ri).list.size(); si < sten; ++si) {
							totalN += dishes.get(ri).list.get(si).orderN;
						}
						dishes.get(ri).orderN = totalN;
					}
				}
			}
			// Rows are found by their position tag; rows that have not been built are skipped.
			for (int xi = 0; xi < sizeDishes; xi++) {
				LinearLayout tempL = (LinearLayout) (waterfallContainer
						.findViewWithTag(xi));
				Dish tempD2 = dishes.get(xi);
				if (null != tempL) {
					LinearLayout tempLx = (LinearLayout) (tempL
							.findViewById(R.id.itemRow));
					TextView tempLn = (TextView) (tempL
							.findViewById(R.id.tvNumber));
					if (tempD2.orderN == 0) {
						// The tag records whether the row is drawn as ordered, so the off style is
						// applied only when that changes.
						if ((Boolean) tempLx.getTag()) {
							tempLx.setTag(false);
							tempLx
									.setBackgroundResource(R.drawable.menu_line_off_stateful);
							tempLn.setVisibility(View.GONE);
						}
					} else {
						tempLx.setTag(true);
						tempLx
								.setBackgroundResource(R.drawable.menu_line_on_stateful);
						tempLn.setText(tempD2.orderN + "");
						tempLn.setVisibility(View.VISIBLE);
					}
				}
			}

		}
	}

	/**
	 * Description: 把已点菜品的数量同步到当前菜品列表和各分类的菜品列表
	 */
	static void syncOrderedDish(int index) {
		// Copies the quantity of cart entry index into the current list and into every cached
		// category; entries of type 2 are specs, and their parent is found through pid.
		if (orderedDishes.get(index).type == 2) {
			for (int di = 0; di < dishes.size(); di++) {
				if (orderedDishes.get(index).pid == dishes.get(di).id) {
					// In dishes only the spec changes; the parent's orderN is not updated here.
					for (int si = 0; si < dishes.get(di).list.size(); si++) {
						if (orderedDishes.get(index).id == dishes.get(di).list.get(si).id) {
							dishes.get(di).list.get(si).orderN = orderedDishes.get(index).orderN;
							break;
						}
					}
				}
			}
			for (int ci = 0; ci < catList.size(); ci++) {
				if (catList.get(ci).list2 != null && catList.get(ci).list2.size() != 0) {
					for (int di = 0; di < catList.get(ci).list2.size(); di++) {
						if (orderedDishes.get(index).pid == catList.get(ci).list2.get(di).id) {
							// In cached categories the parent total is rebuilt from all its specs,
							// e.g. specs at 2 and 0 give 2.
							int totalN = 0;
							for (int si = 0; si < catList.get(ci).list2.get(di).list.size(); si++) {
								if (orderedDishes.get(index).id == catList.get(ci).list2.get(di).list.get(si).id) {
									catList.get(ci).list2.get(di).list.get(si).orderN = orderedDishes.get(index).orderN;
								}
								totalN += catList.get(ci).list2.get(di).list.get(si).orderN;
							}
							catList.get(ci).list2.get(di).orderN = totalN;
							break;
						}
					}
				}
			}
			return;
		}
		// A plain dish copies its quantity to the first entry with the same id in each list.
		for (int di = 0; di < dishes.size(); di++) {
			if (orderedDishes.get(index).id == dishes.get(di).id) {
				dishes.get(di).orderN = orderedDishes.get(index).orderN;
				break;
			}
		}
		for (int ci = 0; ci < catList.size(); ci++) {
			if (catList.get(ci).list2 != null && catList.get(ci).list2.size() != 0) {
				for (int di = 0; di < catList.get(ci).list2.size(); di++) {
					if (orderedDishes.get(index).id == catList.get(ci).list2.get(di).id) {
						catList.get(ci).list2.get(di).orderN = orderedDishes.get(index).orderN;
						break;
					}
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The thread starts before isActive turns false; after that, image loops and LoadDishTask
		// stop using their results.
		new OrderSyncThread(this).start();
		this.isActive = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.isActive = false;
	}

	/**
	 * Description: 生成"菜品id:数量"的逗号分隔列表，已删除的菜品数量为0
	 */
	static String buildOrderString(MenuWaterActivity activity) {
		// Shares keyBuilder, so it must not run on two threads at once; toString returns a new
		// String, which stays valid after the builder is reused.
		StringBuilder sb = activity.keyBuilder;
		sb.setLength(0);
		// Removed ids come first with quantity 0, e.g. removed {7} and cart id 3 at 2 give
		// 7:0,3:2; with nothing removed or ordered the result is empty.
		for (String key : removedDishes.keySet()) {
			sb.append(key);
			sb.append(":0,");
		}
		for (Dish dish : orderedDishes) {
			sb.append(dish.id);
			sb.append(":");
			sb.append(dish.orderN);
			sb.append(",");
		}
		// Drops the trailing comma.
		if (-1 != sb.lastIndexOf(",")) {
			sb.deleteCharAt(sb.lastIndexOf(","));
		}
		return sb.toString();
	}
}
