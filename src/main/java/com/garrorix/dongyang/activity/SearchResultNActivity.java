/*
 * Shows a paged list of merchants filtered by category, area or distance and by sort order, with
 * two popup menus for choosing the filters. onCreate reads the starting category or area from the
 * launching intent and restores the menu selection from the cached category and area trees. It
 * then wires the listeners and starts the first page through refresh. MerchantLoadTask fetches
 * eight rows per call in the background and, on the UI thread, replaces or appends to the shared
 * merchants list according to requestMode, then sets the footer by whether more pages remain.
 * populateLevel1 and populateLevel2 fill both popup levels from the same categories and areas
 * lists, and load those lists over the network when they are missing.
 */
package com.garrorix.dongyang.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.adapter.Level1CatsAdapter;
import com.garrorix.dongyang.adapter.Level2CatsAdapter;
import com.garrorix.dongyang.adapter.MerchantAdapter;
import com.garrorix.dongyang.adapter.RangeFilterAdapter;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.util.LocationHolder;
import com.garrorix.dongyang.widget.ProgressTask;
import com.garrorix.dongyang.widget.PullToRefreshListView;
import com.garrorix.zkxlib.api.ApiClient;
import com.garrorix.zkxlib.beans.Area;
import com.garrorix.zkxlib.beans.Category;
import com.garrorix.zkxlib.beans.ItemBase;
import com.garrorix.zkxlib.beans.Merchant;
import com.garrorix.zkxlib.json.JsonHelper;
import com.garrorix.zkxlib.net.ApiConnector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchResultNActivity extends ExActivity {
	private TextView titleView;
	private TextView nullHintView;
	
	LinearLayout spRange;
	LinearLayout spCategory;
	LinearLayout spOrder;
	
	private TextView showOnMapButton;

	private List<Category> categories;
	private List<Area> areas;
	
	private ListView level1List;
	ListView level2List;
	Level1CatsAdapter level1Adapter;
	Level2CatsAdapter level2Adapter;
	RangeFilterAdapter orderAdapter;
	PopupWindow rangePopup;
	PopupWindow orderPopup;

	List<ItemBase> level1Items;
	List<ItemBase> level2Items;
	
	PullToRefreshListView resultList;
	public View footerView;
	public TextView footerMoreText;
	public ProgressBar footerProgress;

	List<Merchant> merchants;
	private MerchantAdapter resultAdapter;
	
	/**
	 * Total the server reports for the current filters; it is compared with nextStart - 1 to
	 * decide whether another page exists.
	 */
	private int totalCount;
	/**
	 * 1-based start row of the next page; each successful page adds its row count, so a first page
	 * of 8 rows leaves it at 9.
	 */
	int nextStart;

	/**
	 * Cleared when a page request finishes, whether it succeeded or failed.
	 */
	boolean loading;
	/**
	 * Footer state after each load: 5 while the first load is pending, 1 when more pages remain, 3
	 * when every row is shown, 4 when the list is empty.
	 */
	int loadState;

	/**
	 * requestMode 1: 首次加载 2：第一次下拉刷新 3：点击加载更多信息 5:当前加载失败
	 */
	int requestMode;

	final String[] sortLabels = { "热门度优先", "距离优先", "折扣券优先" };
	/**
	 * Server sort codes, matched by index to sortLabels.
	 */
	final Integer[] orderValues = { 2, 6, 7 };
	/**
	 * Distance choices listed under the first area row; each value is also used as that row's item
	 * id in the level-2 menu.
	 */
	private final int[] distanceValues = {1000, 2000};

	LinearLayout coverLayout;

	int popupState = 0;

	/**
	 * -1 means no category or area filter, and the hand-built request then leaves the parameter
	 * out.
	 */
	int catId = -1;
	int areaId = -1;
	int orderType = orderValues[1];// 距离最优

	int rangeSelection = 0;
	/**
	 * Level-1 row index, not a list position: row 0 is the synthetic first entry, so an area at
	 * position 2 of areas is row 3.
	 */
	int areaIndex = 0;
	int orderSelection = 0;
	/**
	 * Level-2 row index; row 0 is the whole-group header row, so 0 means no sub-item is chosen.
	 */
	int areaSubIndex = 0;
	int catIndex = 0;// 逻辑索引
	int pendingCatIndex = 0;// 逻辑索引
	int catSubIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search_result);
		
		// The launching intent must carry extras; with mode 2 the id is an area id, and with any
		// other mode or no mode it is a category id.
		Bundle extras = getIntent().getExtras();
		if(extras.containsKey("mode")){
		  if(2 == extras.getInt("mode")){
		    areaId = extras.getInt("id");
		  }else {
		    catId = extras.getInt("id");
      }
		}else if(extras.containsKey("id")){
		  catId = extras.getInt("id");
		}

		titleView = (TextView) findViewById(R.id.tvResultTitle);
		if(extras.containsKey("name")){
		titleView.setText(extras.getString("name"));
		}
		
		// Category and area trees come from the application cache first; when they are absent,
		// CategoryLoadTask or AreaLoadTask restores the selection after loading.
		Category cats = (Category)CrashApplication.getCache().get("Cats");
		if(cats !=null){
		categories = cats.list;
		if(-1 != catId){
			restoreCategorySelection();
		}
		}
		Area area = (Area)(CrashApplication.getCache().get("Areas"));
		if(area != null){
		areas = area.list;
		if(-1 != areaId){
			restoreAreaSelection();
		}
		}

		handler = new SearchResultNHandler(this);

		spRange = (LinearLayout) findViewById(R.id.spRange);
		spCategory = (LinearLayout) findViewById(R.id.spCategory);
		spOrder = (LinearLayout) findViewById(R.id.spOrder);
		
		showOnMapButton = (TextView) findViewById(R.id.btnShowOnMap);

		nullHintView = (TextView) findViewById(R.id.tvNullHint);
		resultList = (PullToRefreshListView) findViewById(R.id.lvSearchResult);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.listview_footer, null);
		footerMoreText = (TextView) footerView
				.findViewById(R.id.listview_foot_more);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.listview_foot_progress);
		resultList.addFooterView(footerView);

		coverLayout = (LinearLayout) findViewById(R.id.lly_popwindow_cover);
		// Both popups are built once and reused; the range popup holds the two-level list that
		// serves both categories and areas.
		rangePopup = createPopup(this, R.layout.search_2level_pop);

		orderPopup = createPopup(this, R.layout.search_order_pop);

		level1List = (ListView) rangePopup.getContentView().findViewById(
				R.id.level1);
		level2List = (ListView) rangePopup.getContentView().findViewById(
				R.id.level2);

		orderAdapter = new RangeFilterAdapter(this, sortLabels, handler);

		Bundle extra = getIntent().getExtras();
		// Mode 1 puts the passed name on the category bar; any other mode puts it on the range
		// bar.
		if (extra.containsKey("mode")){
		if(1 == extra.getInt("mode")){
			((TextView) spCategory.getChildAt(0)).setText(extra.getString("name"));
		}else{
			((TextView) spRange.getChildAt(0)).setText(extra.getString("name"));
		}
		}

		merchants = new ArrayList<Merchant>();
		resultAdapter = new MerchantAdapter(this, merchants);
		resultList.setAdapter(resultAdapter);

		// These lists are shared with the menu adapters and refilled in place, so the adapters see
		// every change.
		level1Items = new ArrayList<ItemBase>();
		level2Items = new ArrayList<ItemBase>();

		level1Adapter = new Level1CatsAdapter(this, level1Items, handler);
		level2Adapter = new Level2CatsAdapter(this, level2Items, handler);
		level1List.setAdapter(level1Adapter);
		level2List.setAdapter(level2Adapter);

		resultList.setOnItemClickListener(new SearchResultNItemClickListener(
				this));
		resultList.setOnRefreshListener(new SearchResultNRefreshListener(this));
		resultList.setOnScrollListener(new SearchResultNScrollListener(this));

		spRange.setOnClickListener(new SearchResultNSecondFilterListener(this));
		spCategory.setOnClickListener(new SearchResultNFirstFilterListener(this));
		spOrder.setOnClickListener(new SearchResultNOrderClickListener(this));
		coverLayout.setOnClickListener(new SearchResultNResetClickListener(this));

		orderPopup.setOnDismissListener(new SearchResultNOrderDismissListener(
				this));

		rangePopup
				.setOnDismissListener(new SearchResultNDismissListener(this));

		showOnMapButton.setVisibility(View.VISIBLE);
		showOnMapButton.setOnClickListener(new SearchResultNMapClickListener(this));
		refresh();
	}

	final void refresh() {
		// Resets paging to the first row; loadState 5 marks an initial load, so a failure hides
		// the footer instead of offering a retry.
		nextStart = 1;
		totalCount = 0;
		requestMode = 1;
		loadState = 5;

		merchants.clear();
		resultAdapter.notifyDataSetChanged();
		footerMoreText.setText(getResources().getString(R.string.load_ing));
		footerMoreText.setVisibility(View.VISIBLE);

		new MerchantLoadTask(this).execute(nextStart);
	}

	/**
	 * Fills the level-1 menu: cursor 1 lists categories and cursor 2 lists areas, each led by a
	 * synthetic row with id 0. When that list is not loaded yet, the menu stays empty and a load
	 * task refills it on success. Any other cursor only clears the menu.
	 */
	public final void populateLevel1(int cursor) {
		level1Items.clear();
		switch (cursor) {
		case 1: // 第一列
			if (null != categories) {
				ItemBase category = new ItemBase();
				category.id = 0;
				category.name = "全部";
				level1Items.add(category);

				for (Iterator<Category> it = categories.iterator(); it
						.hasNext();) {
					category = new ItemBase();
					Category cat = it.next();
					category.id = cat.id;
					category.name = cat.name;
					level1Items.add(category);
				}
			} else {
				new CategoryLoadTask().execute();
			}
			level1Adapter.selected = catIndex;
			break;
		case 2: // 第二列
			if (null != areas) {
				ItemBase category = new ItemBase();
				category.id = 0;
				category.name = "附近";
				level1Items.add(category);

				for (Iterator<Area> it = areas.iterator(); it.hasNext();) {
					category = new ItemBase();
					Area area = it.next();
					category.id = area.id;
					category.name = area.name;
					level1Items.add(category);
				}
			} else {
				new AreaLoadTask().execute();
			}
			level1Adapter.selected = areaIndex;
			break;
		}
		level1Adapter.notifyDataSetInvalidated();
	}

	/**
	 * Fills the level-2 menu for the level-1 item whose id is subId. Id 0 gives a single header
	 * row for categories, or a header plus the distance rows for areas. Any other id gives the
	 * matching parent's header row followed by its children. A level-2 selection of -1 is left as
	 * it is; otherwise it is restored from catSubIndex or areaSubIndex.
	 */
	public final void populateLevel2(int mode, int subId) {
		level2Items.clear();
		switch (mode) {
		case 1: // 第一列
			if (null != categories) {
				if (subId == 0) { // 全部
					ItemBase category = new ItemBase();
					category.id = -1;
					category.name = "全部种类";
					level2Items.add(category);
				} else
				for (Iterator<Category> itCat = categories.iterator(); itCat
						.hasNext();) {
					final Category cat = itCat.next();
					// Only the matching parent is expanded; the break below ends the scan after
					// it.
					if (subId != cat.id)
						continue;
					final ItemBase category = new ItemBase();
					category.id = subId;
					category.name = "全部" + cat.name;
					level2Items.add(category);
					final int len = cat.list.size();
					for (int i = 0; i < len; i++) {
						final ItemBase category_ = new ItemBase();
						category_.id = cat.list.get(i).id;
						category_.name = cat.list.get(i).name;
						category_.pid = cat.list.get(i).pid;
						level2Items.add(category_);
					}
					break;
				}
			}
			if (-1 != level2Adapter.selected) {
				level2Adapter.selected = catSubIndex;
			}
			break;
		case 2: // 第二列
			if (null != areas) {
				if (subId == 0) { // 全部
					ItemBase category = new ItemBase();
					category.id = -1;
					category.name = "全部区域";
					level2Items.add(category);
					// Row ids are the distances themselves, for example 1000 and 2000.
					for(int distance : distanceValues){
						final ItemBase category_ = new ItemBase();
						category_.id = distance;
						category_.name = String.valueOf(distance);
						level2Items.add(category_);
					}
				} else
				for (Iterator<Area> itArea = areas.iterator(); itArea.hasNext();) {
					Area cat = itArea.next();
					if (subId != cat.id)
						continue;
					// 更新二级菜单

					final ItemBase category = new ItemBase();
					category.id = subId;
					category.name = cat.name;
					level2Items.add(category);
					final int len = cat.list.size();
					for (int i = 0; i < len; i++) {
						final ItemBase category_ = new ItemBase();
						category_.id = cat.list.get(i).id;
						category_.name = cat.list.get(i).name;
						category_.pid = cat.list.get(i).pid;
						level2Items.add(category_);
					}
					break;
				}
			}
			if (-1 != level2Adapter.selected) {
				level2Adapter.selected = areaSubIndex;
			}
			break;
		}
		level2Adapter.notifyDataSetChanged();
	}

	/**
	 * Runs one page request whose argument is the 1-based start row; the caller sets requestMode
	 * before execute, and onPostExecute applies the result by that mode.
	 */
	final class MerchantLoadTask extends ProgressTask {
		final SearchResultNActivity activity = SearchResultNActivity.this;

		public MerchantLoadTask(Context context) {
			super(context);
		}

		@Override
		protected final Object doInBackground(Object... nextStart) {
			Merchant result = null;
			// "附近" (areaIndex 0) with a distance chosen (areaSubIndex > 0) uses
			// ApiClient.listMerchants with 8 rows. Every other case builds the request by hand.
			if(areaIndex ==0 && areaSubIndex > 0){
				result = ApiClient.listMerchants(
						AppNavigator.INSTANCE.getUser().cityID,
						AppNavigator.INSTANCE.getUser().userID,
						LocationHolder.lastLocation == null ? -1
								: LocationHolder.lastLocation.getLongitude(),
						LocationHolder.lastLocation == null ? -1 : LocationHolder
								.lastLocation.getLatitude(), catId, areaId, 8,
								(Integer) nextStart[0], orderType,
						"area,ico,add,coupons,discounts,cats,dists,CPP"
								+ ", isCoup, isCard, isUnion, isMenu");
			}else{
				final int cityID = AppNavigator.INSTANCE.getUser().cityID;
				final long userID = AppNavigator.INSTANCE.getUser().userID;
				// Without a known location, -1 is sent for both coordinates.
				final double lng = LocationHolder.lastLocation == null ? -1
						: LocationHolder.lastLocation.getLongitude();
				final double lat = LocationHolder.lastLocation == null ? -1
						: LocationHolder.lastLocation.getLatitude();
				final int start = (Integer) nextStart[0];
				final String outs = "area,ico,add,coupons,discounts,cats,dists,CPP"
						+ ", isCoup, isCard, isUnion, isMenu";

				JsonObject params = new JsonObject();
				params.addProperty("cityID", cityID);
				params.addProperty("userID", userID);
				params.addProperty("rows", 8);
				params.addProperty("start", start);
				params.addProperty("lng", lng);
				params.addProperty("lat", lat);
				// Filters still at -1 are left out of the request.
				if (-1 != catId) {
					params.addProperty("catID", catId);
				}
				if (-1 != orderType) {
					params.addProperty("order", orderType);
				}
				if (-1 != areaId) {
					params.addProperty("areaID", areaId);
				}
				if (!"".equals(outs)) {
					params.addProperty("outs", outs);
				}
				result = JsonHelper.json2Bean(
						ApiConnector.request("M.0.3", params.toString()),
						Merchant.class);
				// A missing list becomes an empty one so that onPostExecute can read its size.
				if (result != null && result.list == null) {
					result.list = new ArrayList<Merchant>();
				}
			}
			return result;
		}

		@Override
		protected final void onPostExecute(Object result) {
			final Merchant rtn = (Merchant) result;
			int listSize = 0;
			// Only a response code of 1 counts as success.
			if (rtn != null && 1 == rtn.code) {
				// Drops any retry listener left over from an earlier failed page.
				footerMoreText.setOnClickListener(null);
				totalCount = rtn.total;
				listSize = rtn.list.size();
				// Modes 1 and 2 replace the list and mode 3 appends to it; in every case nextStart
				// advances by the number of rows received.
				switch (requestMode) {
				case 1: // 首次加载
				case 2: // 首次下拉
					nextStart += listSize;
					merchants.clear();
					merchants.addAll(rtn.list);
					resultList.updateHeader();
					break;
				case 3: // 更多加载
					nextStart += listSize;
					merchants.addAll(rtn.list);
					break;
				}
				// 表现层展现
				if (merchants.size() == 0) {
					loadState = 4;
					footerMoreText
							.setText(R.string.load_empty);
					footerMoreText.setVisibility(View.INVISIBLE);
					resultAdapter.notifyDataSetChanged();
				} else if (listSize == 8
						&& nextStart - 1 != totalCount) {
					loadState = 1;
					resultAdapter.notifyDataSetChanged();
					footerMoreText
							.setText(R.string.load_more);
				} else {
					loadState = 3;
					resultAdapter.notifyDataSetChanged();
					footerMoreText
							.setText(R.string.load_full);
					footerMoreText.setVisibility(View.VISIBLE);
				}
				if (merchants.size() > 0) {
				  showOnMapButton.setVisibility(View.VISIBLE);
					nullHintView.setVisibility(View.GONE);
				} else {
				  showOnMapButton.setVisibility(View.GONE);
					nullHintView.setVisibility(View.VISIBLE);
					loadState = 4;
					footerMoreText.setText(R.string.load_empty);
					footerMoreText.setVisibility(View.INVISIBLE);
				}
			}else if (rtn != null && rtn.msg.length() != 0) {
				AppNavigator.INSTANCE.showToast(rtn.msg);
				requestMode = 5;
			}else {
				AppNavigator.INSTANCE.showToast(getString(R.string.load_fail));
				requestMode = 5;
			}

			if (requestMode == 5) { // 当前页加载失败
				if (loadState == 5) { // 初始加载则不显示footer
					footerMoreText.setVisibility(View.INVISIBLE);
				} else { // 非初始加载状态 替换文字为点击重新加载
					footerMoreText.setText("点击重新加载更多");
					footerMoreText
							.setOnClickListener(new SearchResultNLoadMoreClickListener(this));
				}
			}
			footerProgress.setVisibility(View.GONE);// 都隐藏进度条
			loading = false; // 置为可加载下一页

		}

		@Override
		protected final void onCancelled() {
			AppNavigator.INSTANCE.showToast(getString(R.string.load_fail));
		}

	}

	/**
	 * Loads the category tree for the user's city, caches it under "Cats", re-applies the intent's
	 * selection and rebuilds both menu levels; on failure the menus stay as they are.
	 */
	final class CategoryLoadTask extends AsyncTask {

		@Override
		protected final Object doInBackground(Object... nope) {
			return ApiClient.getCategories(AppNavigator.INSTANCE.getUser().cityID);
		}

		@Override
		protected final void onPostExecute(Object object) {
			final Category cat = (Category) object;
			super.onPostExecute(cat);

			if (null != cat && 1 == cat.code) {
				categories = cat.list;
				CrashApplication.getCache().put("Cats", cat);
				if (-1 != catId) {
					restoreCategorySelection();
				}
				populateLevel1(1);
				populateLevel2(1, level1Items.get(catIndex).id);// 全部菜单（id＝0）
				level2List.setSelection(catSubIndex);
			}
		}

	}

	/**
	 * Loads the area tree for the user's city, caches it under "Areas", re-applies the intent's
	 * selection and rebuilds both menu levels; on failure nothing changes.
	 */
	final class AreaLoadTask extends AsyncTask {

		@Override
		protected final Object doInBackground(Object... nope) {
			return ApiClient
					.getAreas(AppNavigator.INSTANCE.getUser().cityID);
		}

		@Override
		protected final void onPostExecute(Object object) {
			final Area rst = (Area) object;
			super.onPostExecute(rst);

			if (null != rst && 1 == rst.code) {
				areas = rst.list;
				CrashApplication.getCache().put("Areas", rst);
				if (-1 != areaId) {
					restoreAreaSelection();
				}
				populateLevel1(2);
				populateLevel2(2, level1Items.get(areaIndex).id);
				level2List.setSelection(areaSubIndex);
			}
		}

	}

	/**
	 * Builds a non-focusable popup of full width and content height around the inflated layout.
	 */
	private static PopupWindow createPopup(Context context, int layoutID) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(layoutID, null);

		final PopupWindow popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
		popupWindow.setTouchable(true);
		return popupWindow;
	}

	/**
	 * Maps the intent's id and pid onto catIndex and catSubIndex. pid 0 looks up a top category; a
	 * positive pid finds the parent first and then the child. Both indices are shifted by one for
	 * the synthetic first rows: a child at position 1 under the parent at position 2 gives
	 * catIndex 3 and catSubIndex 2. If no parent matches, the indices keep their values, while a
	 * matching parent without that child still sets catIndex.
	 */
	private void restoreCategorySelection() {
		final Bundle extra = getIntent().getExtras();
		if (!(extra.containsKey("id") && extra.containsKey("pid"))) {
			return;
		}

		int id = extra.getInt("id");
		int pid = extra.getInt("pid"); // pid=0:第一级目录 >0:第二级目录

		Category cat;
		int index;

		if(null == categories) return;

		final int size = categories.size();
		if (pid == 0) { // first level
			for (index = 0; index < size; index++) {
				if (categories.get(index).id == id) {
					catIndex = index + 1;
					catSubIndex = 0;
					return;
				}
				continue;
			}
			return;
		}

		for (index = 0; index < size; index++) {
			cat = categories.get(index);
			if (cat.id != pid) continue;
			catIndex = index + 1;
			final int subSize = cat.list.size();
			for (int subIndex = 0; subIndex < subSize; subIndex++) {
				if (cat.list.get(subIndex).id == id) {
					catSubIndex = subIndex + 1;
					return;
				}
			}
		}

	}

	/**
	 * Does the same lookup as restoreCategorySelection for areas, setting areaIndex and
	 * areaSubIndex.
	 */
	private void restoreAreaSelection() {
		final Bundle extra = getIntent().getExtras();
		if (extra.containsKey("id") && extra.containsKey("pid")) {
			int id = extra.getInt("id");
			int pid = extra.getInt("pid"); // pid=0:第一级目录 >0:第二级目录

			Area area;
			int index;

			if(null == areas) return;

			final int size = areas.size();
			if (pid == 0) { // first level
				for (index = 0; index < size; index++) {
					if (areas.get(index).id == id) {
						areaIndex = index + 1;
						areaSubIndex = 0;
						return;
					}
				}
				return;
			}

			for (index = 0; index < size; index++) {
				area = areas.get(index);
				if (area.id != pid)
					continue;
				areaIndex = index + 1;
				final int subSize = area.list.size();
				for (int subIndex = 0; subIndex < subSize; subIndex++) {
					if (area.list.get(subIndex).id == id) {
						areaSubIndex = subIndex + 1;
						return;
					}
				}
			}
		}

		// Reached only when the keys are missing or a second-level search ends without a match.
		Log.i("SearchResultN", "setAreasBar: " + areaIndex + ":" + areaSubIndex);
	}

	/**
	 * Back closes an open popup, the range popup first, and consumes the key; otherwise the
	 * default handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((rangePopup != null) && rangePopup.isShowing()) {
				popupState = 0;
				rangePopup.dismiss();// 关闭
			} else if (orderPopup != null && orderPopup.isShowing()) {
				popupState = 0;
				orderPopup.dismiss();// 关闭
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
