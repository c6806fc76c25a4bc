/*
 * Shows a paged, pull-to-refresh list of discount coupons for the user's city, with a two-level
 * popup for picking a category or area. onCreate reads cached category and area lists, wires
 * views, adapters and listener objects, then calls reload, which resets paging and starts
 * CouponLoadTask at start 1. The task sends the selected area and category ids, and its
 * onPostExecute replaces or appends coupons depending on requestState, then derives footerState to
 * drive the footer text. fillRangeItems and fillSubItems rebuild the popup lists from categories
 * or areas; when either list is missing, a background task loads it, caches it and refills both
 * lists.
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

import com.google.gson.JsonObject;
import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.adapter.CouponAdapter;
import com.garrorix.dongyang.adapter.Level1CatsAdapter;
import com.garrorix.dongyang.adapter.Level2CatsAdapter;
import com.garrorix.dongyang.adapter.RangeFilterAdapter;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.widget.ProgressTask;
import com.garrorix.dongyang.widget.PullToRefreshListView;
import com.garrorix.zkxlib.api.ApiClient;
import com.garrorix.zkxlib.beans.Area;
import com.garrorix.zkxlib.beans.Category;
import com.garrorix.zkxlib.beans.DiscountCoupons;
import com.garrorix.zkxlib.beans.ItemBase;
import com.garrorix.zkxlib.json.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class DiscountActivity extends ExActivity {
	// Category
	private List<Category> categories;
	private List<Area> areas;
    // UI Widgets
	ListView level2List;
    Level1CatsAdapter rangeAdapter;
    Level2CatsAdapter subAdapter;
	RangeFilterAdapter sortAdapter;
	List<ItemBase> rangeItems ,subItems;
    public View footerView;
	public TextView footerText ;

	public ProgressBar footerProgress;
	
	PullToRefreshListView resultList;
    List<DiscountCoupons> coupons;
	private CouponAdapter couponAdapter;
	private TextView titleText;

	private TextView nullHintText;
	LinearLayout rangeLayout, categoryLayout, orderLayout;

	/**
	 * Total row count reported by the server, compared with pageStart - 1 to decide whether more
	 * pages remain.
	 */
	private int total;
	/**
	 * One-based start index sent as "start"; advanced by the number of rows received, so after a
	 * first page of 8 it becomes 9.
	 */
	int pageStart;
	boolean loading;
	/**
	 * Values used here: 1 more rows, 3 all loaded, 4 no rows, 5 nothing loaded since reload.
	 */
	int footerState;
	/**
	 * Values 1 and 2 make the next result replace the list, 3 appends to it, and 5 marks a failed
	 * load.
	 */
	int requestState;
	// Pop up
	PopupWindow rangePopup, orderPopup;
	LinearLayout coverLayout;
	int popupState;
	
	/**
	 * Two labels, index-aligned with sortValues.
	 */
	final String[] sortNames = { "\u6309\u8d2d\u4e70\u4eba\u6570", "\u6309\u8ddd\u79bb" };
	final Integer[] sortValues = {0, 1};
	/**
	 * -1 means no filter: CouponLoadTask leaves catID or areaID out of the request for -1.
	 */
	int selectedCatId = -1;//(all)
	int selectedAreaId = -1;//(all)
	/**
	 * Defaults to sortValues[1], which is 1.
	 */
	int sortType = sortValues[1];
	int subIndex = 0;
	int rangeIndex = 0;
	int savedPosition = 0;
	int areaPosition = 0;
	
	int categoryIndex = 0;
	int savedIndex = 0;
	int categoryPosition = 0;
	
	// Activity
    @Override
    protected void onCreate(final Bundle args) {
        super.onCreate(args);
        setContentView(R.layout.search_result);
        
		// Cache entries may be absent; the lists then stay null and fillRangeItems loads them on
		// demand.
		Category cat = (Category)CrashApplication.getCache().get("Cats");
		if (cat != null) {
			categories = cat.list;
		}
		
		Area area = (Area)CrashApplication.getCache().get("Areas");
		if (area != null) {
			areas = area.list;
		}
		
		// The handler must be assigned before the adapters below are built, since they receive it
		// in their constructors.
		handler = new DiscountHandler(this);

		// layouts
		rangeLayout = ((LinearLayout)findViewById(R.id.spRange));
		categoryLayout = ((LinearLayout)findViewById(R.id.spCategory));
		orderLayout = ((LinearLayout)findViewById(R.id.spOrder));
		orderLayout.setVisibility(View.GONE);
		// null hint view
		nullHintText = (TextView)findViewById(R.id.tvNullHint);
		nullHintText.setText("\u6682\u65e0\u76f8\u5173\u4fe1\u606f");
		//title
		titleText = (TextView)findViewById(R.id.tvResultTitle);
		titleText.setText("\u4f18\u60e0\u5238");

		// Init List
		resultList = ((PullToRefreshListView)findViewById(R.id.lvSearchResult));
		footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
		footerText = (TextView) footerView.findViewById(R.id.listview_foot_more);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
		resultList.addFooterView(footerView);

		// 创建弹出浮动层
		coverLayout = (LinearLayout) findViewById(R.id.lly_popwindow_cover);
		rangePopup = createPopup(DiscountActivity.this, R.layout.search_2level_pop);
		orderPopup = createPopup(DiscountActivity.this, R.layout.search_order_pop);
		
		// level1List is declared further down in the class; both lists live inside the range
		// popup's content view.
		level1List = ((ListView) rangePopup.getContentView().findViewById(R.id.level1));
		level2List = ((ListView) rangePopup.getContentView().findViewById(R.id.level2));

		//adapters
		sortAdapter = new RangeFilterAdapter(this, sortNames, handler);

		//datas
		coupons = new ArrayList<DiscountCoupons>();
		// The adapter shares the coupons list instance, so the load task changes it in place and
		// then notifies; assigning a new list would leave the adapter showing the old one.
		couponAdapter = new CouponAdapter(this, coupons);
		resultList.setAdapter(couponAdapter);
		
		rangeItems = new ArrayList<ItemBase>();
		subItems = new ArrayList<ItemBase>();
		rangeAdapter = new Level1CatsAdapter(this, rangeItems, handler);
		subAdapter = new Level2CatsAdapter(this, subItems, handler);
		level1List.setAdapter(rangeAdapter);
		level2List.setAdapter(subAdapter);

		resultList.setOnRefreshListener(new DiscountRefreshListener(this));
		resultList.setOnScrollListener(new DiscountScrollListener(this));
		
		orderLayout.setOnClickListener(new DiscountOrderClickListener(this));
		
		//listeners
		rangeLayout.setOnClickListener(new DiscountSubCategoryClickListener(this));
		
		categoryLayout.setOnClickListener(new DiscountCategoryClickListener(this));
		coverLayout.setOnClickListener(new DiscountPopupCancelListener(this));
		
		orderPopup.setOnDismissListener(new DiscountSubCategoryDismissListener(this));
		rangePopup.setOnDismissListener(new DiscountPopupDismissListener(this));

		// Load data items
		reload();
	}

    /**
     * Resets paging, empties the list and starts the first page; footerState 5 makes a failure
     * here hide the footer instead of offering a retry.
     */
    final void reload() {
    	pageStart = 1;
		total = 0;
		requestState = 1;
		footerState = 5;

		coupons.clear();
		couponAdapter.notifyDataSetChanged();
    	footerText.setText(getResources().getString(R.string.load_ing));
    	footerText.setVisibility(View.VISIBLE);
		new CouponLoadTask(this).execute(pageStart);	//pageStart = 1
    }
    
    /**
     * spType 1 fills categories and 2 fills areas; any other value leaves the list empty. An "all"
     * entry with id 0 is put first, and fillSubItems treats id 0 as the whole range. When the
     * source list is null, the list stays empty until the load task refills it.
     */
    public final void fillRangeItems(int spType){
		
		rangeItems.clear();
		switch(spType) {
		case 1:
			//Categories
			if(categories != null){
				ItemBase allCat = new ItemBase();
				allCat.id = 0;
				allCat.name = "\u5168\u90e8";
				rangeItems.add(allCat);
				for(Category cat : categories){
					ItemBase item = new ItemBase();
					item.id = cat.id;
					item.name = cat.name;
					rangeItems.add(item);
				}
			}
			else {
				CategoryLoadTask task = new CategoryLoadTask();
				task.execute();
			}
			break;
		case 2:
			if(areas != null){
				ItemBase allCat = new ItemBase();
				allCat.id = 0;
				allCat.name = "\u5168\u90e8";
				rangeItems.add(allCat);
				for(Area area : areas){
					ItemBase item = new ItemBase();
					item.id = area.id;
					item.name = area.name;
					rangeItems.add(item);
				}
			}
			else {
				AreaLoadTask task = new AreaLoadTask();
				task.execute();
			}
			break;
		default:
			break;
		}
		rangeAdapter.notifyDataSetInvalidated();
	}
	
	/**
	 * rangeId 0 yields one entry with id -1, the same "all" value used by selectedCatId and
	 * selectedAreaId. Otherwise the matching range gives a leading entry carrying the range's own
	 * id, followed by its children with their pid; for rangeId 5 with three children that is four
	 * items, the first with id 5. No match leaves the list empty.
	 */
	public final void fillSubItems(int spType, int rangeId){
		subItems.clear();
		switch (spType) {
		case 1:
			if(categories != null){
				if(rangeId == 0){
					ItemBase item = new ItemBase();
					item.id = -1;
					item.name = "\u5168\u90e8\u79cd\u7c7b";
					subItems.add(item);
				}
				else {
					for(Category cat : categories) {
						if(rangeId == cat.id){
							ItemBase allCat = new ItemBase();
							allCat.id = rangeId;
							allCat.name = "\u5168\u90e8"+cat.name;
							subItems.add(allCat);
							for(int i = 0, size = cat.list.size(); i < size; i++){
								ItemBase item = new ItemBase();
								item.id = cat.list.get(i).id;
								item.name = cat.list.get(i).name;
								item.pid = cat.list.get(i).pid;
								subItems.add(item);
							}
							break;
						}
					}
				}
			}
			break;
		case 2:
			if(areas != null){
				if(rangeId == 0){
					ItemBase item = new ItemBase();
					item.id = -1;
					item.name = "\u5168\u90e8\u533a\u57df";
					subItems.add(item);
				}
				else {
	                for (Area area : areas) {
	                    if(rangeId == area.id){
	                    	ItemBase allCat = new ItemBase();
	                		allCat.id = rangeId;
	                		allCat.name = area.name;
	                		subItems.add(allCat);
							for(int i = 0, size = area.list.size(); i < size; i++){
								ItemBase item = new ItemBase();
								item.id = area.list.get(i).id;
								item.name = area.list.get(i).name;
								item.pid = area.list.get(i).pid;
								subItems.add(item);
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
		subAdapter.notifyDataSetChanged();
	}

	/**
	 * Width fills the parent and height wraps the content; the popup is created non-focusable but
	 * touchable.
	 */
	private static PopupWindow createPopup(Context context, int layout) {
		LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layout, null);
        PopupWindow pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
        pop.setTouchable(true);
		return pop;
	}
	
	/**
	 * Back closes the range popup first, then the order popup, resetting popupState; only when
	 * neither is showing does it fall through to ExActivity's back handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((rangePopup != null) && (rangePopup.isShowing())) {
                popupState = 0;
                rangePopup.dismiss();
            } else if ((orderPopup != null) && (orderPopup.isShowing())) {
                popupState = 0;
                orderPopup.dismiss();
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
	}
	
	private ListView level1List;
	/** Load areas in the city * */
	final class AreaLoadTask extends AsyncTask {
		protected final Object doInBackground(Object... args) {
			int cityId = AppNavigator.INSTANCE.getUser().cityID;
			return ApiClient.getAreas(cityId);
		}

		protected final void onPostExecute(final Object args) {
			super.onPostExecute(args);
			Area taskResult = (Area) args;
			if ((taskResult != null) && (1 == taskResult.code)) {
				areas = taskResult.list;
				CrashApplication.getCache().put("Areas", taskResult);
				fillRangeItems(2);
				fillSubItems(2, rangeItems.get(rangeIndex).id);
				level2List.setSelection(areaPosition);
			}
		}
	}

	/**
	 * Same flow as AreaLoadTask for categories, cached under "Cats" and restored with
	 * categoryIndex and categoryPosition.
	 */
	final class CategoryLoadTask extends AsyncTask {
		protected final Object doInBackground(Object... args) {
			int cityId = AppNavigator.INSTANCE.getUser().cityID;
			return ApiClient.getCategories(cityId);
		}

		protected final void onPostExecute(final Object args) {
			super.onPostExecute(args);
			Category taskResult = (Category) args;
			if ((taskResult != null) && (1 == taskResult.code)) {
				categories = taskResult.list;
				CrashApplication.getCache().put("Cats", taskResult);
				fillRangeItems(1);
				fillSubItems(1, rangeItems.get(categoryIndex).id);
				level2List.setSelection(categoryPosition);
			}
		}
	}

	final class CouponLoadTask extends ProgressTask {
		public CouponLoadTask(Context context) {
			super(context);
		}
		@Override
		protected final Object doInBackground(final Object... args) {
			int cityId = AppNavigator.INSTANCE.getUser().cityID;
			long userId = AppNavigator.INSTANCE.getUser().userID;
			int areaId = selectedAreaId;
			int catId = selectedCatId;
			// args[0] is the Integer pageStart passed to execute; 8 rows are requested per page.
			int page = (Integer)args[0];
			int rows = 8;

			JsonObject json = new JsonObject();
			json.addProperty("userID", userId);
			json.addProperty("cityID", cityId);
			json.addProperty("rows", rows);
			json.addProperty("start", page);
			
			if (-1 != areaId) {
				json.addProperty("areaID", areaId);
			}
			if (-1 != catId) {
				json.addProperty("catID", catId);
			}
			
			String outs = "areaID, tradeName, coupType";
			if (!"".equals(outs)) {
				json.addProperty("outs", outs);
			}
			
			String content = com.garrorix.zkxlib.net.ApiConnector.request("C.0.1", json.toString());
			return JsonHelper.json2Bean(content, DiscountCoupons.class);
		}

		@Override
		protected final void onPostExecute(final Object args) {
			DiscountCoupons taskResult = (DiscountCoupons)args;
			if ((taskResult != null) && (1 == taskResult.code)) {
				// Drops any retry listener left on the footer by an earlier failure.
				footerText.setOnClickListener(null);
				total = taskResult.total;
				int size = taskResult.list.size();
				switch (requestState) {
				case 1:
				case 2:
					// For a reload, pageStart was reset to 1, so after 8 rows it is 9.
					pageStart += size;
					coupons.clear();
					coupons.addAll(taskResult.list);
					resultList.updateHeader();
					break;
				case 3:
					pageStart += size;
					coupons.addAll(taskResult.list);
					break;
				default:
					break;
				}
				
				if (coupons.size() == 0)
					footerState = 4;//没有记录
				else {
					// More pages exist only when a full page of 8 came back and the rows loaded so
					// far (pageStart - 1) differ from total. With total 20: pages of 8 and 8 give
					// pageStart 17, and 16 != 20 gives state 1; a third page of 4 gives state 3.
					// With total 16 the second page already gives 16 == 16, so state 3.
					if ((size == 8) && ((pageStart - 1) != total)) {
						footerState = 1;//更多记录
					} else {
						footerState = 3;
					}
				}
				
				if (footerState == 4) {
					couponAdapter.notifyDataSetChanged();
					footerText.setText(R.string.load_empty);
				    footerText.setVisibility(View.INVISIBLE);
				}
				else if (footerState == 3) {
					//观察数据集更改
					couponAdapter.notifyDataSetChanged();
					footerText.setText(R.string.load_full);
				    footerText.setVisibility(View.VISIBLE);
				}
				else {
					//加载更多提示文字变化
					couponAdapter.notifyDataSetChanged();
					footerText.setText(R.string.load_more);
				}
				
				// An empty list shows the null hint and forces the empty footer state again.
				if (coupons.size() > 0) {
					nullHintText.setVisibility(View.GONE);
				}
				else {
					nullHintText.setVisibility(View.VISIBLE);

					footerState = 4;//没有记录
					footerText.setText(R.string.load_empty);
				    footerText.setVisibility(View.INVISIBLE);
				}
			}
			else {	//数据加载失败, 修改提示状态.
				// The server message is shown when present; otherwise a generic load-failure
				// string is shown.
				if ((taskResult != null) && (taskResult.msg.length() != 0)) {
					AppNavigator.INSTANCE.showToast(taskResult.msg);
				}
				else {
					AppNavigator.INSTANCE.showToast(getString(R.string.load_fail));
				}
				requestState = 5;
			}
			
			// With footerState still 5, no page has loaded since reload, so the footer is hidden.
			// Otherwise it becomes a tap-to-retry prompt.
			if (requestState == 5) {
				if (footerState == 5) {
					footerText.setVisibility(View.INVISIBLE);
				}
				else {
					footerText.setText("\u70b9\u51fb\u91cd\u65b0\u52a0\u8f7d\u66f4\u591a");
					footerText.setOnClickListener(new DiscountLoadMoreListener(DiscountActivity.this));
				}
			}
			
			// Runs on success and on failure, ending the loading state.
			footerProgress.setVisibility(View.GONE);
			loading = false;
		}
		
		@Override
		protected final void onCancelled() {
			AppNavigator.INSTANCE.showToast(getString(R.string.load_fail));
		}
	}
}
