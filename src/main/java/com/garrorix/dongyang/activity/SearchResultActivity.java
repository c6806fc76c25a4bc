/*
 * Shows merchant search results for the keyword passed in the intent, loading them in batches,
 * with a two-level popup for category or area filtering and a second popup for sort order.
 * onCreate reads cached category and area trees, builds the views, popups and adapters, passes
 * this activity to the listener classes, and then calls reload, which starts SearchMerchantsTask
 * for the first batch. SearchMerchantsTask merges each result into merchants and moves footerState
 * and loadState, which the listeners also receive through the activity. loadLevel1 and loadLevel2
 * fill the popup lists from categories or areas. If that data is absent, they start
 * LoadCategoriesTask or LoadAreasTask, which cache the result and refill both levels.
 */
package com.garrorix.dongyang.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果界面
 * 
 */
public class SearchResultActivity extends ExActivity{
	private String keyword;
	private TextView titleText, nullHintText;
	PullToRefreshListView resultList;
	LinearLayout rangeTab, categoryTab, orderTab;
	LinearLayout coverLayout;
	
	PopupWindow levelPopup;
	PopupWindow orderPopup;
	
	public View footerView;
	public ProgressBar footerProgress;
	public TextView footerMoreText;	// 底部加载更多
	
	private ListView level1ListView;
	ListView level2ListView;
	
	Level1CatsAdapter level1Adapter;
	Level2CatsAdapter level2Adapter;
	RangeFilterAdapter orderAdapter;

	private List<Category> categories;
	private List<Area> areas;
	
	/**
	 * orderNames and orderCodes are parallel arrays, so name i in the order popup pairs with sort
	 * code i sent to the server.
	 */
	final String[] orderNames = new String[] 
			{ "热门度优先", "距离优先", "折扣券优先" };
	
	final Integer[] orderCodes = new Integer[] { 2,
			6, 7 };
	
	List<ItemBase> level1Items, level2Items;
	List<Merchant> merchants;	// 商家
	private MerchantAdapter merchantAdapter;
	private TextView showOnMapButton;
	private int totalCount;
	
	/**
	 * The offset grows by the number of merchants received, so two batches of 8 move it from 1 to
	 * 9 to 17.
	 */
	int page;				// 下一次加载的起始位置（从1开始）
	boolean loading;		// 正在加载数据
	/**
	 * Values used here: 5 after reload (nothing loaded yet), 1 more to load, 3 list complete, 4
	 * empty result.
	 */
	int footerState;		// 加载更多区域
	/**
	 * reload sets 1; 1 and 2 make onPostExecute replace the list, 3 appends to it, and 5 marks a
	 * failed load.
	 */
	int loadState;			// 加载状态
	/**
	 * -1 is also the id given to the "全部种类" and "全部区域" entries that loadLevel2 builds.
	 */
	int areaId = -1, categoryId = -1;
	/**
	 * The starting sort code is orderCodes[1], which is 6, the code paired with "距离优先".
	 */
	int sortType = orderCodes[1];
	int rangeIndex = 0, selectedAreaIndex = 0, orderIndex = 0;
	int areaSelection = 0, selectedCategoryIndex = 0, sortIndex = 0, categorySelection = 0;
	int popupIndex;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result);
		// The starting intent must carry extras with a "key" string, otherwise getExtras() returns
		// null and this line throws.
		keyword = getIntent().getExtras().getString("key");
		// If either cache entry is missing, categories or areas stays null, and loadLevel1 fetches
		// it when the popup needs it.
		Category cs = (Category) CrashApplication.getCache().get("Cats");
		if(cs != null) {
			this.categories = cs.list;
		}
		Area ars = (Area) CrashApplication.getCache().get("Areas");
		if(ars != null) {
			this.areas = ars.list;
		}
		handler = new SearchResultHandler(this);
		rangeTab = (LinearLayout) findViewById(R.id.spRange);
		categoryTab = (LinearLayout) findViewById(R.id.spCategory);
		orderTab = (LinearLayout) findViewById(R.id.spOrder);

		showOnMapButton = (TextView) findViewById(R.id.btnShowOnMap);
		
		nullHintText = (TextView) findViewById(R.id.tvNullHint);
		
		titleText = (TextView) findViewById(R.id.tvResultTitle);
		titleText.setText(this.keyword);
		
		// 搜索结果列表
		resultList = (PullToRefreshListView) findViewById(R.id.lvSearchResult);

		// Footer
		footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer,
				null);
		footerMoreText = (TextView) footerView.findViewById(R.id.listview_foot_more);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
		// The footer is added before setAdapter, because ListView on older platform versions
		// rejects footers added after an adapter is set.
		resultList.addFooterView(footerView);
		
		coverLayout = (LinearLayout)findViewById(R.id.lly_popwindow_cover);
		
		// Both popups are created non-focusable, so the back key still reaches onKeyDown, which
		// dismisses them.
		levelPopup = createPopup(this, R.layout.search_2level_pop);
		orderPopup = createPopup(this, R.layout.search_order_pop);
		
		level1ListView = (ListView)levelPopup.getContentView().findViewById(R.id.level1);
		level2ListView = (ListView)levelPopup.getContentView().findViewById(R.id.level2);
		orderAdapter = new RangeFilterAdapter(this, orderNames, handler);		
		
		// 搜索结果
		merchants = new ArrayList<Merchant>();
		merchantAdapter = new MerchantAdapter(this, merchants);
		resultList.setAdapter(merchantAdapter);
		
		level1Items = new ArrayList<ItemBase>();
		level2Items = new ArrayList<ItemBase>();
		
		level1Adapter = new Level1CatsAdapter(this, level1Items, handler);
		level2Adapter = new Level2CatsAdapter(this, level2Items, handler);
		
		level1ListView.setAdapter(level1Adapter);
		level2ListView.setAdapter(level2Adapter);
		
		// 结果列表点击事件监听
		resultList.setOnItemClickListener(new SearchResultItemClickListener(this));
		
		// 加载监听器
		resultList.setOnRefreshListener(new SearchResultRefreshListener(this));

        // 滚动条变化
		resultList.setOnScrollListener(new SearchResultScrollListener(this));
		
		
		rangeTab.setOnClickListener(new SearchResultSecondFilterListener(this));
		categoryTab.setOnClickListener(new SearchResultFirstFilterListener(this));
		orderTab.setOnClickListener(new SearchResultOrderClickListener(this));
		coverLayout.setOnClickListener(new SearchResultResetClickListener(this));
		orderPopup.setOnDismissListener(new SearchResultOrderDismissListener(this));
		levelPopup.setOnDismissListener(new SearchResultDismissListener(this));
		
		showOnMapButton.setVisibility(View.VISIBLE);
		showOnMapButton.setOnClickListener(new SearchResultMapClickListener(this));
		
		// 搜索结果加载
		this.reload();
	}
	
	
	
	
	
	
    /**
     * Resets paging to offset 1, empties the list and shows the loading text before requesting the
     * first batch. loadState 1 makes the result replace the list, and footerState 5 makes a
     * failure hide the footer rather than offer a retry.
     */
    final void reload() {
		// 重新加载
		this.page = 1;
		this.totalCount = 0;
		this.loadState = 1;
		this.footerState = 5;
		merchants.clear();
		merchantAdapter.notifyDataSetChanged();
		footerMoreText.setText(getResources().getString(R.string.load_ing));
		footerMoreText.setVisibility(View.VISIBLE);
		new SearchMerchantsTask(this).execute(page);
	}
	
	
	
	
	/**
	 * 创建新窗口
	 * @param context 上下文
	 * @param layoutRes 布局ID
	 * @return 弹出窗口
	 */
	private static PopupWindow createPopup(Context context, int layoutRes) {
		View popupView = LayoutInflater.from(context).inflate(layoutRes, null);
		// The popup is full width, as tall as its content, and not focusable.
		PopupWindow pw = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, false);
		pw.setTouchable(true);
		return pw;
	}
	
	/**
	 * which selects the data: 1 means categories and 2 means areas. A leading "全部" entry with id 0
	 * is added, which loadLevel2 treats as "no filter". When the data is null, the list stays
	 * empty and a fetch task starts; on success that task calls this method again.
	 */
	public final void loadLevel1(int which) {
		level1Items.clear();
		switch (which) {
		case 1:
			if (categories!=null) {
				ItemBase i = new ItemBase();
				i.id = 0;
				i.name = "全部";
				level1Items.add(i);
				for (Category item : categories) {
					i = new ItemBase();
					i.id = item.id;
					i.name = item.name;
					level1Items.add(i);
				}
			}else {
				new LoadCategoriesTask().execute();
			}
			break;
		
		case 2:
			if (areas!=null) {
				ItemBase i = new ItemBase();
				i.id = 0;
				i.name = "全部";
				level1Items.add(i);
				for (Area item : areas) {
					i = new ItemBase();
					i.id = item.id;
					i.name = item.name;
					level1Items.add(i);
				}
			}else {
				new LoadAreasTask().execute();
			}
			break;

		default:
			break;
		}
		level1Adapter.notifyDataSetInvalidated();
	}
	
	/**
	 * Fetches areas for the user's city. On code 1 it stores and caches them, then rebuilds both
	 * levels and restores the saved level-1 index and level-2 position. selectedAreaIndex must
	 * still fall inside the rebuilt level-1 list, or get throws.
	 */
	final class LoadAreasTask extends AsyncTask<Object, Object, Object> {


		@Override
		protected final Object doInBackground(Object... params) {
			return ApiClient.getAreas(AppNavigator.INSTANCE.getUser().cityID);
		}
		
		@Override
		protected final void onPostExecute(Object result) {
			Area original = (Area)result;
			super.onPostExecute(original);
			
			if(original!=null && 1 == original.code) {
				areas = original.list;
				
				CrashApplication.getCache().put("Areas", original);
				
				loadLevel1(2);
				loadLevel2(2, level1Items.get(selectedAreaIndex).id);
				level2ListView.setSelection(areaSelection);
			}
		}
	}
	
	/**
	 * Works like LoadAreasTask for categories, restoring selectedCategoryIndex and
	 * categorySelection after caching under "Cats".
	 */
	final class LoadCategoriesTask extends AsyncTask<Void, Void, Object> {

		@Override
		protected final Object doInBackground(Void... args) {
			return ApiClient.getCategories(AppNavigator.INSTANCE.getUser().cityID);
		}
		
		@Override
		protected final void onPostExecute(Object original) {
			super.onPostExecute(original);
			
			Category item = (Category)original;
			
			if(item!=null && 1 == item.code) {
				categories = item.list;

				CrashApplication.getCache().put("Cats", item);
				
				loadLevel1(1);
				loadLevel2(1, level1Items.get(selectedCategoryIndex).id);
				level2ListView.setSelection(categorySelection);
			}
		}
	}
	
	/**
	 * With selectedId 0 it adds one entry with id -1. Otherwise it finds the matching top-level
	 * item and adds an entry carrying that parent's id, followed by each child with its pid. For
	 * example, a category with id 5 and three children yields four entries, the first named "全部"
	 * plus the category name. An area's first entry keeps the plain area name. If no item matches,
	 * the list stays empty.
	 */
	public final void loadLevel2(int which, int selectedId) {
		level2Items.clear();
		switch (which) {
		case 1:
			if (categories!=null) {
				if (selectedId == 0) {
					ItemBase i = new ItemBase();
					i.id = -1;
					i.name = "全部种类";
					level2Items.add(i);
				}
				else {
					for (Category item : categories) {
						if(selectedId == item.id) {
							ItemBase i = new ItemBase();
							i.id = selectedId;
							i.name = "全部" + item.name;
							level2Items.add(i);
							
							for(int m = 0, s = item.list.size(); m < s; m++) {
								i = new ItemBase();
								i.id = item.list.get(m).id;
								i.name = item.list.get(m).name;
								i.pid = item.list.get(m).pid;
								level2Items.add(i);
							}
							break;
						}
					}
					
				}
			}
			break;
			
		case 2:
			if(areas!=null) {
				if(selectedId == 0) {
					ItemBase i = new ItemBase();
					i.id = -1;
					i.name = "全部区域";
					level2Items.add(i);
				}
				else {
					for (Area item : areas) {
						if (selectedId == item.id) {
							ItemBase i = new ItemBase();
							i.id = selectedId;
							i.name = item.name;
							level2Items.add(i);

							for (int m = 0, s = item.list.size(); m < s; m++) {
								i = new ItemBase();
								i.id = item.list.get(m).id;
								i.name = item.list.get(m).name;
								i.pid = item.list.get(m).pid;
								level2Items.add(i);
							}
							break;
						}
					}

				}
			}
			break;


		default:
			break;
		}
		level2Adapter.notifyDataSetChanged();
	}
	
	/**
	 * 加载商家搜索结果
	 */
	final class SearchMerchantsTask extends ProgressTask {
		final SearchResultActivity activity = SearchResultActivity.this;

		@Override
		protected final Object doInBackground(Object... args) {
			// args[0] is the offset passed by execute, starting at 1 after reload.
			Integer pId = (Integer) args[0];
			// Longitude and latitude are sent as -1 when no location is known yet.
			return ApiClient.searchMerchants(AppNavigator.INSTANCE.getUser().cityID,
					AppNavigator.INSTANCE.getUser().userID, keyword,
					(LocationHolder.lastLocation == null) ? -1 : LocationHolder.lastLocation.getLongitude(),
					(LocationHolder.lastLocation == null) ? -1 : LocationHolder.lastLocation.getLatitude(),
					areaId, categoryId, pId, sortType,
					"area,ico,add,coupons,discounts,cats,dists,CPP, isCoup, isCard, isUnion, isMenu");
		}

		@Override
		protected final void onPostExecute(Object original) {
			Merchant otiginal = (Merchant)original;
			if(original!=null && 1 == otiginal.code) {
				// Removes any retry listener left by an earlier failed load.
				footerMoreText.setOnClickListener(null);
				totalCount = otiginal.total;
				int added = otiginal.list.size();
				switch (loadState) {
				case 1:
				case 2:
					// page advances by the items actually received, not by one, which makes it the
					// offset of the next item.
					page += added;
					merchants.clear();
					merchants.addAll(otiginal.list);
					resultList.updateHeader();
					break;
				
				case 3:
					page += added;
					merchants.addAll(otiginal.list);
					break;
				}
				// 调整footer状态
				if(merchants.size() == 0) {
					footerState = 4;
					footerMoreText.setText(R.string.load_empty);
					footerMoreText.setVisibility(View.INVISIBLE);
					merchantAdapter.notifyDataSetChanged();
				}
				else if(added == 8
						&& (page - 1) != totalCount) {
					footerState = 1;
					merchantAdapter.notifyDataSetChanged();
					footerMoreText.setText(R.string.load_more);
				}
				else {
					footerState = 3;
					merchantAdapter.notifyDataSetChanged();
					footerMoreText.setText(R.string.load_full);
					footerMoreText.setVisibility(View.VISIBLE);
				}
				// An empty list hides the map button, shows the empty hint and forces the footer
				// into the hidden empty state.
				if(merchants.size()>0) {
					showOnMapButton.setVisibility(View.VISIBLE);
					nullHintText.setVisibility(View.GONE);
				}
				else {
					showOnMapButton.setVisibility(View.GONE);
					nullHintText.setVisibility(View.VISIBLE);
					
					footerState = 4;
					footerMoreText.setText(R.string.load_empty);
					
					// 隐藏footer
					footerMoreText.setVisibility(View.INVISIBLE);
				}
			}
			else if(original!=null && otiginal.msg.length()!=0) {
				AppNavigator.showToast(otiginal.msg);
				loadState = 5;
			}
			else {
				AppNavigator.showToast(getString(R.string.load_fail));
				loadState = 5;
			}

			// If nothing has loaded since reload (footerState 5), the footer is simply hidden.
			// Otherwise it becomes a tap-to-retry link.
			if (loadState == 5) {	// 加载失败
				if(footerState == 5) {
					footerMoreText.setVisibility(View.INVISIBLE);
				}
				else {
					footerMoreText.setText("点击重新加载更多");
					footerMoreText.setOnClickListener(new SearchResultLoadMoreClickListener(this));
				}
			}
			// The progress bar is hidden and loading is reset to false on every outcome: success,
			// server error or null result.
			footerProgress.setVisibility(View.GONE);
			loading = false;
		}
		
		@Override
        protected final void onCancelled() {
			AppNavigator.showToast(getString(R.string.load_fail));
		}

		public SearchMerchantsTask(Context who) {
			super(who);
		}
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean skip = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (levelPopup != null && levelPopup.isShowing()) {
				popupIndex = 0;
				levelPopup.dismiss();
			}
			else if (orderPopup!=null && orderPopup.isShowing()) {
				popupIndex = 0;
				orderPopup.dismiss();
			}
			else {
				skip = super.onKeyDown(keyCode, event);
			}
		}
		else {
			skip = super.onKeyDown(keyCode, event);
		}
		return skip;
	}
}
