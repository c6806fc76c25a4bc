/*
 * Lists merchants, page by page, with category and area filter tabs. onCreate wires the views and
 * listeners, starts CatAreaLoadTask to fill the app cache with category and area lists, then calls
 * reload for the first page. MerchantLoadTask fetches 8 rows from nextStart, using the
 * areaId/catId filters (-1 means unfiltered). It either replaces (loadMode 1 or 2) or appends
 * (loadMode 3) to merchants, then sets footerState and the footer text. Paging state (nextStart,
 * loadMode, footerState, totalCount, loading) is shared between the task, reload and the
 * listeners.
 */
package com.garrorix.dongyang.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.adapter.AreaAdapter;
import com.garrorix.dongyang.adapter.CatsAdapter;
import com.garrorix.dongyang.adapter.MerchantMenuAdapter;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.util.LocationHolder;
import com.garrorix.dongyang.widget.ProgressTask;
import com.garrorix.dongyang.widget.PullToRefreshListView;
import com.garrorix.zkxlib.net.ApiConnector;
import com.garrorix.zkxlib.beans.Area;
import com.garrorix.zkxlib.beans.Cats;
import com.garrorix.zkxlib.beans.Merchant;
import com.garrorix.zkxlib.json.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class MerMenuActivity extends ExActivity {

	private LinearLayout spinnerBar;

	LinearLayout tabOne;
	LinearLayout tabTwo;
	LinearLayout popupCover;
	PopupWindow popupWindow;

	ListView popupList;
	CatsAdapter catAdapter;
	AreaAdapter areaAdapter;

	List<Cats> cats;
	List<Area> areas;

	int selectedTab;

	int areaId = -1;
	int catId = -1;

	PullToRefreshListView listView;
	List<Merchant> merchants;
	private MerchantMenuAdapter merchantAdapter;
	
	
	private LinearLayout emptyLayout;
	
	private int totalCount;

	ImageView topButton;
	public View footerView;
	public ProgressBar footerProgress;
	public TextView footerText;
	int footerState;

	int nextStart;
	int loadMode;
	boolean loading;
	
	private boolean spinnerShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.menu_search_result);
		// handler must exist before the category and area adapters are built below, because both
		// receive it.
		handler = new FilterHandler(this);
		
		// 菜谱搜索
		spinnerBar = (LinearLayout) findViewById(R.id.llResultSpinner);
		
		tabOne = (LinearLayout) findViewById(R.id.tv_tab_1); // 切换的按键
		tabTwo = (LinearLayout) findViewById(R.id.tv_tab_2);
		popupCover = (LinearLayout) findViewById(R.id.lly_popwindow_cover); // 切换的遮罩层

		View popupView = LayoutInflater.from(this).inflate(R.layout.listview, null);
		// -2 is WRAP_CONTENT for width and height; false makes the popup non-focusable.
		PopupWindow popupWindow = new PopupWindow(popupView, -2, -2, false);
		popupWindow.setTouchable(true);
		// The local variable shadows the field, so it is copied to the field for onKeyDown and the
		// listeners.
		this.popupWindow = popupWindow;
		popupList = (ListView) popupWindow.getContentView().findViewById(R.id.lvSelected); // 分类列表菜单

		topButton = (ImageView) findViewById(R.id.btnTop);

		listView = (PullToRefreshListView) findViewById(R.id.lvSearchResult);
		footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
		footerText = (TextView) footerView.findViewById(R.id.listview_foot_more);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
		listView.addFooterView(footerView);
		
		emptyLayout = (LinearLayout) findViewById(R.id.llyDis);
		
		// 加载菜系和区域信息
		CatAreaLoadTask catAreaLoadTask = new CatAreaLoadTask(this);
		// The task only writes to the cache; its onPostExecute is empty, so nothing here reacts
		// when it finishes.
		catAreaLoadTask.execute(new Void[0]);

		merchants = new ArrayList<Merchant>();
		cats = new ArrayList<Cats>();
		areas = new ArrayList<Area>();
		catAdapter = new CatsAdapter(this, cats, handler);
		areaAdapter = new AreaAdapter(this, areas, handler);
		merchantAdapter = new MerchantMenuAdapter(merchants, this);
		
		listView.setAdapter(merchantAdapter);
		((TextView)emptyLayout.getChildAt(1)).setOnClickListener(new FilterClickListener(this));
		listView.setOnItemClickListener(new MerchantItemClickListener(this));
		
		
		popupCover.setOnClickListener(new PopupDismissClickListener(this));
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
		
		tabOne.setOnClickListener(new CategoryDropdownListener(this));
		tabTwo.setOnClickListener(new AreaDropdownListener(this));
		topButton.setOnClickListener(new HideClickListener(this));
		listView.setOnScrollListener(new LoadMoreScrollListener(this));

		// This must come last: reload clears merchants and uses merchantAdapter and footerText,
		// which are only created above.
		reload(); // 加载菜谱列表
	}

	final class CatAreaLoadTask extends ProgressTask {
		public CatAreaLoadTask(final Context context) {
			super(context);
		}

		@Override
		protected Object doInBackground(final Object... params) {

			// The category request is skipped when a cached value exists. Only a code 1 reply is
			// cached, so a failure retries the next time this task runs.
			if (CrashApplication.getCache().get("menu_cats") == null) {
				// 获取菜系列表
				int cityId = AppNavigator.INSTANCE.getUser().cityID;
				long userId = AppNavigator.INSTANCE.getUser().userID;

				JsonObject bizInfo = new JsonObject();
				bizInfo.addProperty("cityID", cityId);
				bizInfo.addProperty("userID", userId);

				String json = ApiConnector.request("M.1.13", bizInfo.toString());
				Cats cats = JsonHelper.json2Bean(json, Cats.class);

				if (cats != null && 1 == cats.code) {
					CrashApplication.getCache().put("menu_cats", cats);
				}
			}

			// Areas follow the same fetch-once cache rule, under a separate key.
			if (CrashApplication.getCache().get("menu_areas") == null) {
				// 区域列表
				int cityId = AppNavigator.INSTANCE.getUser().cityID;
				long userId = AppNavigator.INSTANCE.getUser().userID;

				JsonObject bizInfo2 = new JsonObject();
				bizInfo2.addProperty("cityID", cityId);
				bizInfo2.addProperty("userID", userId);

				String json2 = ApiConnector.request("M.1.12", bizInfo2.toString());
				Area result = JsonHelper.json2Bean(json2, Area.class);
				if (result != null && 1 == result.code) {
					CrashApplication.getCache().put("menu_areas", result);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

		}
	}


	final class MerchantLoadTask extends ProgressTask {
		final MerMenuActivity activity = MerMenuActivity.this;
		public MerchantLoadTask(Context context) {
			super(context);
		}
		
		@Override
		protected Object doInBackground(Object... arrayOfParams) {
			int cityId = AppNavigator.INSTANCE.getUser().cityID;
			long userId = AppNavigator.INSTANCE.getUser().userID;
			// Without a known location, -1 is sent for both lng and lat.
			double longitude = LocationHolder.lastLocation == null ? -1 : LocationHolder.lastLocation.getLongitude();
			double latitude = LocationHolder.lastLocation == null ? -1 : LocationHolder.lastLocation.getLatitude();
			
			// The filters are read when the task runs; a value of -1 leaves the key out of the
			// request.
			int areaFilter = areaId;
			int catFilter = catId;
			
			// The first parameter is the 1-based start row; reload passes nextStart.
			int start = (Integer) arrayOfParams[0];
			
			JsonObject bizInfo = new JsonObject();
			bizInfo.addProperty("cityID", cityId);
			bizInfo.addProperty("userID", userId);
			// The page size of 8 must match the rowLoaded == 8 check used to decide whether more
			// pages exist.
			bizInfo.addProperty("rows", 8);
			bizInfo.addProperty("start", start);
			bizInfo.addProperty("lng", longitude);
			bizInfo.addProperty("lat", latitude);
			if (-1 != areaFilter) {
				bizInfo.addProperty("areaID", areaFilter);
			}
			if (-1 != catFilter) {
				bizInfo.addProperty("catID", catFilter);
			}
			bizInfo.addProperty("order", 6);
			bizInfo.addProperty("outs", "area,ico,add,coupons,discounts,cats,dists,CPP");
			String json = ApiConnector.request("M.1.14", bizInfo.toString());
			Merchant merchantResult = JsonHelper.json2Bean(json, Merchant.class);
			return merchantResult;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			Merchant merchantResult = (Merchant)result;
			
			if (merchantResult != null && 1 == merchantResult.code) {
				totalCount = merchantResult.total;
				int rowLoaded = merchantResult.list.size();
				
				// Both branches advance nextStart by the rows received. Example: reload sets 1, a
				// full first page makes it 9, the next start row.
				switch (loadMode) {
				case 2:
				case 1:
					nextStart += rowLoaded;
					merchants.clear();
					merchants.addAll(merchantResult.list);
					listView.updateHeader();
					break;
				case 3:
					nextStart += rowLoaded;
					merchants.addAll(merchantResult.list);
					break;
				}
				
				// An empty result sets footerState 4 and hides the footer text.
				if (merchants.size() == 0) {
					footerState = 4;
					footerText.setText(R.string.load_empty);
					footerText.setVisibility(View.INVISIBLE);
					merchantAdapter.notifyDataSetChanged();
				} else {
					// A full page is treated as possibly followed by more rows unless the rows
					// loaded so far equal total. With total 16, two pages of 8 give nextStart 17
					// and 16 == 16, so the footer shows load_full instead of requesting an empty
					// third page.
					if (rowLoaded == 8 && (nextStart - 1) != totalCount) {
						footerState = 1;
						merchantAdapter.notifyDataSetChanged();
						footerText.setText(R.string.load_more);
					} else {
						footerState = 3;
						merchantAdapter.notifyDataSetChanged();
						footerText.setText(R.string.load_full);
						footerText.setVisibility(View.VISIBLE);
					}
				}
				
				((TextView)emptyLayout.getChildAt(0)).setText("暂无商家菜单");
				((TextView)emptyLayout.getChildAt(1)).setVisibility(View.GONE);
				
				// Visibility of the empty view depends only on the server's total, not on the list
				// size.
				if (totalCount == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
				} else {
					emptyLayout.setVisibility(View.GONE);
				}
				
				// Once a non-zero total has shown the spinner bar, later results leave it visible.
				// Until then, a zero total keeps it hidden.
				if (!spinnerShown) {
					if (totalCount == 0) {
						spinnerBar.setVisibility(View.GONE);
						spinnerShown = false;
					} else {
						spinnerBar.setVisibility(View.VISIBLE);
						spinnerShown = true;
					}
				}
			} else {	
				if (merchantResult != null && merchantResult.msg != null && merchantResult.msg.length() != 0){
					AppNavigator.INSTANCE.showToast(merchantResult.msg);
					// loadMode 5 marks a failed load for the block below.
					loadMode = 5;
				} else {
					AppNavigator.INSTANCE.showToast(getString(R.string.load_fail));
					loadMode = 5;
				}
			}
			
			// On failure with nothing listed, the failure message and retry text are shown.
			// footerState 5 is set only by reload, so a failed first load hides the footer, while
			// a failed later page turns the footer into a tap-to-retry link.
			if (loadMode == 5) {
				if (merchants.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					((TextView)emptyLayout.getChildAt(0)).setText("数据加载失败");
					((TextView)emptyLayout.getChildAt(1)).setVisibility(View.VISIBLE);
				}
				
				if (footerState == 5)
					footerText.setVisibility(View.INVISIBLE);
				else {
					footerText.setText("点击重新加载更多");
					footerText.setOnClickListener(new LoadMoreClickListener(this));
				}
			}
			
			// Runs on success and failure alike: it hides the spinner and clears loading.
			footerProgress.setVisibility(View.GONE);
			loading = false;
		}
	}
	
	/**
	 * Restarts from the first page in replace mode, keeping the current filters. footerState 5
	 * marks this initial load, so a failure can be told apart from a later page.
	 */
	final void reload() {
		nextStart = 1;
		totalCount = 0;
		loadMode = 1;
		footerState = 5;
		merchants.clear();
		merchantAdapter.notifyDataSetChanged();
		footerText.setText(getResources().getString(R.string.load_ing));
		// 其他参数不变
		
		footerText.setVisibility(View.VISIBLE);
		MerchantLoadTask task = new MerchantLoadTask(this);
		// Passed as an Integer array; doInBackground casts element 0.
		task.execute(new Integer[] { nextStart });
	}
	
	/**
	 * Back first closes an open filter popup and resets selectedTab to 0, reporting the key as
	 * consumed. Otherwise the default handling applies.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popupWindow != null && popupWindow.isShowing()) {
				selectedTab = 0;
				popupWindow.dismiss();
			} else {
				consumed = super.onKeyDown(keyCode, event);
			}
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		
		return consumed;
	}
}
