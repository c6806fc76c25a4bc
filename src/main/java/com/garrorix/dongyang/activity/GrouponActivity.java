/*
 * Shows a paged list of group-buy deals from the "G.0.1" request. The list is narrowed by area, by
 * category, by an optional merchant taken from the launching intent, and by a sort order. onCreate
 * builds the result list, a two-level filter popup and an order popup, then calls loadFirstPage.
 * That method resets the paging counters and starts LoadGrouponTask. The task's onPostExecute
 * replaces or appends rows according to loadMode, and it sets footerState and the footer text. The
 * category and area trees come from the application cache or, if they are missing, from
 * LoadCategoriesTask and LoadAreasTask, which cache them and rebuild the popup lists through
 * fillLevel1 and fillLevel2.
 */
package com.garrorix.dongyang.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.adapter.GrouponAdapter;
import com.garrorix.dongyang.adapter.Level1CatsAdapter;
import com.garrorix.dongyang.adapter.Level2CatsAdapter;
import com.garrorix.dongyang.adapter.RangeFilterAdapter;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.util.LocationHolder;
import com.garrorix.dongyang.widget.ProgressTask;
import com.garrorix.dongyang.widget.PullToRefreshListView;
import com.garrorix.zkxlib.api.ApiClient;
import com.garrorix.zkxlib.beans.Area;
import com.garrorix.zkxlib.beans.Category;
import com.garrorix.zkxlib.beans.Groupon;
import com.garrorix.zkxlib.beans.ItemBase;
import com.garrorix.zkxlib.json.JsonHelper;
import com.garrorix.zkxlib.net.ApiConnector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 团购搜索结果页面
 */
public class GrouponActivity extends ExActivity {
    // page controls
    private TextView nullHintText;
    private TextView titleText;
    LinearLayout rangeSpinner;
    LinearLayout categorySpinner;
    LinearLayout orderSpinner;
    PullToRefreshListView resultList;

    /**
     * The order labels and values pair up by index, so label 0 goes with value 0 and label 1 with
     * value 1; RangeFilterAdapter gets only the labels.
     */
    final String[] orderLabels = { "按购买人数", "按距离"};
    final Integer[] orderValues = {0, 1};
    private List<Category> categories;
    private List<Area> areas;

    /**
     * A value of -1 means no filter: LoadGrouponTask leaves the areaID, catID and merID fields out
     * of the request while these stay at -1.
     */
    int categoryId = -1;
    int areaId = -1;
    /**
     * The default sort is orderValues[1], which is 1 and is paired with the second label, so the
     * first load is sorted that way.
     */
    int orderType = orderValues[1];
    private int merchantId = -1;


    private ListView level1List;
    ListView level2List;
    Level1CatsAdapter level1Adapter;
    Level2CatsAdapter level2Adapter;
    RangeFilterAdapter orderAdapter;
    List<ItemBase> level1Items;
    List<ItemBase> level2Items;

    // paging
    public View footerView;
    public TextView footerMoreText;
    public ProgressBar footerProgress;
    /**
     * PAGE_SIZE is sent as the request's row count. A page that returns exactly this many rows is
     * what lets the footer offer another page.
     */
    private static final int PAGE_SIZE = 8;
    private static final int STATE_LOAD_MORE = 1;
    private static final int STATE_LOAD_FULL = 3;
    private static final int STATE_LOAD_EMPTY = 4;
    private static final int STATE_LOADING = 5;
    int footerState;
    /**
     * pageIndex is 1-based and is sent as the request's start value. After each successful page it
     * grows by the number of rows returned, so after a first full page of 8 it is 9.
     */
    int pageIndex;
    private int totalCount;
    boolean loading;
    private static final int MODE_LOAD_FIRST = 1;
    private static final int MODE_LOAD_REFRESH = 2;
    private static final int MODE_LOAD_NEXT = 3;
    private static final int MODE_LOAD_MANUAL_RETRY = 5;
    /**
     * loadMode picks how onPostExecute merges rows. FIRST and REFRESH replace the list, NEXT
     * appends to it, and MANUAL_RETRY is set after a failure so the footer turns into a retry
     * button.
     */
    int loadMode;

    // list data
    List<Groupon> grouponList;
    private GrouponAdapter grouponAdapter;

    //data status
    int editedDimension = 0;
    int areaSelectedPos = 0;
    int pendingAreaPos = 0;
    int areaScrollPos = 0;
    int categorySelectedPos = 0;
    int pendingCategoryPos = 0;
    int categoryScrollPos = 0;

    // popups
    PopupWindow levelPopup;
    PopupWindow orderPopup;
    LinearLayout coverLayout;
    private static final int PRICE_SUB_MENU_LEVEL_1 = 0;
    int menuState;

    // Network threads
    final class LoadGrouponTask extends ProgressTask {
        public LoadGrouponTask(Context context) {
            super(context);
        }

        @Override
        protected Object doInBackground(Object... params) {
            // This cast only works because loadFirstPage passes a real Integer[] as the varargs
            // array; a plain Object[] argument would throw ClassCastException here.
            Integer[] args = (Integer[])params;
            int cityId = AppNavigator.INSTANCE.getUser().cityID;
            long userId = AppNavigator.INSTANCE.getUser().userID;
            // When no location is known, both coordinates are sent as -1.
            double lng = (LocationHolder.lastLocation == null) ? -1 : LocationHolder.lastLocation.getLongitude();
            double lat = (LocationHolder.lastLocation == null) ? -1 : LocationHolder.lastLocation.getLatitude();
            // The filter fields are read on the background thread when the request is built, so
            // changes made after this point only affect the next load.
            int areaId = GrouponActivity.this.areaId;
            int catId = GrouponActivity.this.categoryId;
            int merId = GrouponActivity.this.merchantId;
            int orderType = GrouponActivity.this.orderType;
            int startIndex = args[0];

            JsonObject json = new JsonObject();
            json.addProperty("userID", userId);
            json.addProperty("cityID", cityId);
            json.addProperty("rows", PAGE_SIZE);
            json.addProperty("start", startIndex);
            json.addProperty("lng", lng);
            json.addProperty("lat", lat);

            if (-1 != areaId) {
                json.addProperty("areaID", Integer.valueOf(areaId));
            }
            if (-1 != catId) {
                json.addProperty("catID", Integer.valueOf(catId));
            }
            if (-1 != merId) {
                json.addProperty("merID", Integer.valueOf(merId));
            }
            if (-1 != orderType) {
                json.addProperty("order", orderType);
            }
            if(!"".equals("dists, startTime, endTime")) {
                json.addProperty("outs", "dists, startTime, endTime");
            }

            // The call blocks on the network. The result is parsed into a Groupon bean, or into
            // null, which onPostExecute treats as a failure.
            return JsonHelper.json2Bean(ApiConnector.request("G.0.1", json.toString()), Groupon.class);
        }

        @Override
        protected void onCancelled() {
            // AsyncTask calls this on the UI thread instead of onPostExecute when the task is
            // cancelled, so loading and the footer progress are not reset on this path.
            AppNavigator.showToast(GrouponActivity.this.getString(R.string.load_fail));
        }

        @Override
        protected void onPostExecute(Object o) {
            Groupon result = (Groupon)o;

            // The server signals success with code 1. For any other code, or a null result, the
            // server's message is shown if it is non-empty, and a generic load-failure string is
            // shown otherwise.
            if (result == null || 1 != result.code) {
                if (result == null || result.msg == null || result.msg.length() == 0) {
                    AppNavigator.showToast(getString(R.string.load_fail));
                } else {
                    AppNavigator.showToast(result.msg);
                }
                // retry
                loadMode = MODE_LOAD_MANUAL_RETRY;
            } else {
                /* give it to nothing to avoid onclick during loading */
                footerMoreText.setOnClickListener(null);

                // totalCount is the server's total across all pages, not the size of this page.
                totalCount = result.total;
                int pageLength = result.list.size();

                // fill result list
                switch (loadMode) {
                    // A first load and a refresh both replace the whole list, and updateHeader is
                    // called on the pull-to-refresh list.
                    case MODE_LOAD_FIRST:
                    case MODE_LOAD_REFRESH:
                        pageIndex += pageLength;
                        grouponList.clear();
                        grouponList.addAll(result.list);
                        resultList.updateHeader();
                        break;
                    case MODE_LOAD_NEXT:
                        pageIndex += pageLength;
                        grouponList.addAll(result.list);
                        break;
                }

                if (grouponList.size() == 0) {
                    footerState = STATE_LOAD_EMPTY;
                    footerMoreText.setText(R.string.load_empty);
                    footerMoreText.setVisibility(View.INVISIBLE);
                    grouponAdapter.notifyDataSetChanged();
                } else if (pageLength == PAGE_SIZE && pageIndex - 1 != totalCount) {
                    footerState = STATE_LOAD_MORE;
                    grouponAdapter.notifyDataSetChanged();
                    footerMoreText.setText(R.string.load_more);
                } else {
                    footerState = STATE_LOAD_FULL;
                    grouponAdapter.notifyDataSetChanged();
                    footerMoreText.setText(R.string.load_full);
                    footerMoreText.setVisibility(View.VISIBLE);
                }

                /* toggle the null hint accordingly to whether grouponList.size() == 0 or not */
                if(grouponList.size() > 0) {
                    nullHintText.setVisibility(View.GONE);
                } else {
                    nullHintText.setVisibility(View.VISIBLE);
                    /* if empty prevent listview from trying to load footer more(extra 1 entry) */
                    footerState = STATE_LOAD_EMPTY;
                    footerMoreText.setText(R.string.load_empty);
                    footerMoreText.setVisibility(View.INVISIBLE);
                }
            }
            // After a failure: if the footer still shows STATE_LOADING (a failed first load), the
            // footer is hidden; otherwise it becomes a clickable retry line.
            if (loadMode == MODE_LOAD_MANUAL_RETRY) {
                // clear for retry...
                if (footerState == STATE_LOADING) {
                    footerMoreText.setVisibility(View.INVISIBLE);
                } else {
                    footerMoreText.setText("点击重新加载更多");
                    footerMoreText.setOnClickListener(new GrouponLoadMoreClickListener(GrouponActivity.this));
                }
            }
            // The progress spinner is hidden and loading is cleared on both the success and
            // failure paths.
            footerProgress.setVisibility(View.GONE);
            loading = false;
        }
    };

    /**
     * Fetches the city's category tree for the level-1 and level-2 category lists when the cache
     * has none.
     */
    final class LoadCategoriesTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... arg) {
            int cityId = AppNavigator.INSTANCE.getUser().cityID;
            return ApiClient.getCategories(cityId);
        }

        @Override
        protected void onPostExecute(Object o) {
            Category object = (Category) o;
            super.onPostExecute(object);
            // On success the tree is cached under "Cats". fillLevel1(1) then finds categories
            // non-null and builds the list instead of starting another task. categorySelectedPos
            // must be a valid index into the rebuilt level1Items.
            if(object != null && 1 == object.code) {
                categories = object.list;
                CrashApplication.getCache().put("Cats", object);
                // update level 1 flip after asynchronous loading
                fillLevel1(1);
                fillLevel2(1, level1Items.get(categorySelectedPos).id);
                level2List.setSelection(categoryScrollPos);
            }
        }
    };

    /**
     * This is the area counterpart of LoadCategoriesTask: it caches under "Areas" and rebuilds the
     * lists for level 2.
     */
    final class LoadAreasTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... arg) {
            int cityId = AppNavigator.INSTANCE.getUser().cityID;
            return ApiClient.getAreas(cityId);
        }

        @Override
        protected void onPostExecute(Object o) {
            Area object = (Area)o;
            super.onPostExecute(object);
            if(object != null && 1 == object.code) {
                areas = object.list;
                CrashApplication.getCache().put("Areas", object);

                // update level 1 flip after asynchronous loading
                fillLevel1(2);
                // areaSelectedPos selects the level-1 entry whose sub-list is shown, and
                // areaScrollPos restores the level-2 scroll position.
                fillLevel2(2, level1Items.get(areaSelectedPos).id);
                level2List.setSelection(areaScrollPos);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_result);

        // 解析团购和商家的包.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // 解析商家
            if (bundle.containsKey("merID")) {
                merchantId = bundle.getInt("merID");
            }
        }

        // Trees cached by an earlier screen are reused here, so the popups can be filled without a
        // network call.
        Category cats = (Category)CrashApplication.getCache().get("Cats");
        if(cats != null) {
            categories = cats.list;
        }
        Area areas = (Area)CrashApplication.getCache().get("Areas");
        if(areas != null) {
            this.areas = areas.list;
        }

        // The handler must be assigned before the adapters below are built, because orderAdapter
        // and both level adapters receive it in their constructors.
        this.handler = new GrouponMessageHandler(this);

        // spinners for filtering
        rangeSpinner = (LinearLayout)findViewById(R.id.spRange);
        categorySpinner = (LinearLayout)findViewById(R.id.spCategory);
        orderSpinner = (LinearLayout)findViewById(R.id.spOrder);

        nullHintText = (TextView)findViewById(R.id.tvNullHint);
        nullHintText.setText("暂无相关信息");

        // 如果显示商家的团购数据, 就不显示菜单
        if (-1 != merchantId) {
            ((LinearLayout)findViewById(R.id.llResultSpinner)).setVisibility(View.GONE);
            ((ImageView)findViewById(R.id.straishadow)).setVisibility(View.GONE);
        }

        titleText = (TextView)findViewById(R.id.tvResultTitle);
        Bundle extras = getIntent().getExtras();
        if(extras != null && extras.containsKey("title")) {
            titleText.setText(extras.getString("title"));
        }

        // result
        resultList = (PullToRefreshListView)findViewById(R.id.lvSearchResult);
        // paging
        this.footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
        this.footerMoreText = (TextView)footerView.findViewById(R.id.listview_foot_more);
        this.footerProgress = (ProgressBar)footerView.findViewById(R.id.listview_foot_progress);
        // The footer is added before setAdapter, which older Android ListView versions require for
        // header and footer views.
        resultList.addFooterView(footerView);

        // 2 menu popups, cover
        coverLayout = (LinearLayout)findViewById(R.id.lly_popwindow_cover);

        /* sub menu popup */
        levelPopup = createPopup(this, R.layout.search_2level_pop);

        /* order popup menu */
        orderPopup = createPopup(this, R.layout.search_order_pop);

        // components within popups
        level1List = (ListView) levelPopup.getContentView().findViewById(R.id.level1);
        level2List = (ListView) levelPopup.getContentView().findViewById(R.id.level2);

        // Only the labels are handed to the order adapter.
        orderAdapter = new RangeFilterAdapter(this, orderLabels, handler);

        // initialize when onCreate
        grouponList = new ArrayList<Groupon>();
        // The adapter wraps grouponList itself, so the task's clear and addAll calls followed by
        // notifyDataSetChanged update the screen without replacing the adapter.
        grouponAdapter = new GrouponAdapter(this, grouponList);
        resultList.setAdapter(grouponAdapter);

        // Both popup lists are built once and then refilled in place by fillLevel1 and fillLevel2,
        // which keeps the adapters bound to the same lists.
        level1Items = new ArrayList<ItemBase>();
        level2Items = new ArrayList<ItemBase>();

        level1Adapter = new Level1CatsAdapter(this, level1Items, handler);
        level2Adapter = new Level2CatsAdapter(this, level2Items, handler);
        level1List.setAdapter(level1Adapter);
        level2List.setAdapter(level2Adapter);

        // 注册加载更多监听
        resultList.setOnScrollListener(new GrouponScrollListener(this));

        // 注册点击事件
        rangeSpinner.setOnClickListener(new GrouponFirstDropdownClickListener(this));
        categorySpinner.setOnClickListener(new GrouponSecondDropdownClickListener(this));
        orderSpinner.setOnClickListener(new GrouponThirdDropdownClickListener(this));

        // A tap on the cover layer behind the popups goes to a reset listener.
        coverLayout.setOnClickListener(new GrouponDropdownResetListener(this));

        orderPopup.setOnDismissListener(new GrouponDropdownDismissListener(this));
        levelPopup.setOnDismissListener(new GrouponPopupDismissListener(this));

        // The first load starts immediately. The filter popups are not filled here, because
        // fillLevel1 and fillLevel2 are called from the load tasks and, presumably, from the
        // dropdown listeners.
        loadFirstPage();
    }

    /**
     * This resets paging to start at 1 with an unknown total, empties the list, and shows the
     * loading text before the request is made. Because footerState is STATE_LOADING, a failed
     * first load hides the footer instead of offering a retry.
     */
    final void loadFirstPage() {
        // from start
        pageIndex = 1;
        // unknown 1st
        totalCount = 0;
        // first time
        loadMode = MODE_LOAD_FIRST;
        footerState = STATE_LOADING;
        grouponList.clear();
        grouponAdapter.notifyDataSetChanged();
        footerMoreText.setText(getResources().getString(R.string.load_ing));
        footerMoreText.setVisibility(View.VISIBLE);

        // The array is passed explicitly so that doInBackground receives an Integer[], as its cast
        // expects.
        new LoadGrouponTask(GrouponActivity.this).execute(new Integer[] { Integer.valueOf(pageIndex) } );
    }

    /**
     * level 1 builds the category list and level 2 builds the area list. Each starts with an "all"
     * entry whose id is 0, followed by one entry per top-level item. If the tree is not loaded
     * yet, the list is left empty and a load task is started that calls this method again when it
     * finishes. Any other level value leaves the list empty.
     */
    public final void fillLevel1(int level) {
        // clean up
        level1Items.clear();

        // fill accordingly
        switch (level) {
            case 1:
                if (categories != null) {
                    ItemBase one = new ItemBase();
                    one.id = 0;
                    one.name = "全部";
                    level1Items.add(one);
                    for (Category everyone: categories) {
                        one = new ItemBase();
                        one.id = everyone.id;
                        one.name = everyone.name;
                        level1Items.add(one);
                    }
                } else {
                    LoadCategoriesTask task = new LoadCategoriesTask();
                    task.execute();
                }
                break;
            case 2:
                if (areas != null) {
                    ItemBase one = new ItemBase();
                    one.id = 0;
                    one.name = "全部";
                    level1Items.add(one);
                    for (Area everyone: areas) {
                        one = new ItemBase();
                        one.id = everyone.id;
                        one.name = everyone.name;
                        level1Items.add(one);
                    }
                } else {
                    LoadAreasTask task = new LoadAreasTask();
                    task.execute();
                }
                break;
        }
        level1Adapter.notifyDataSetInvalidated();
    }

    /**
     * Builds the right-hand list for the parent id pid chosen on the left. pid 0 (the "all" entry)
     * yields one entry with id -1, the value the request treats as no filter. For categories, a
     * matching parent yields an "all of this parent" entry carrying the parent id, followed by its
     * subcategories. For areas, a matching parent yields a single entry for that area. If no
     * parent matches, or the tree is null, the list stays empty.
     */
    public final void fillLevel2(int level1, int pid) {
        /* clean-up */
        level2Items.clear();

        /* now fill accordingly */
        switch (level1) {
            case 1:
                if(categories != null) {
                    // 一级分类 - 全部
                    if (pid == 0) {
                        // This id of -1 matches the "no filter" value checked in LoadGrouponTask.
                        final ItemBase every = new ItemBase();
                        every.id = -1;
                        every.name = "全部种类";
                        level2Items.add(every);
                    } else {
                        // category
                        final Iterator<Category> categoryIterator = categories.iterator();
                        while(categoryIterator.hasNext()) {
                            final Category every = categoryIterator.next();
                            if(pid == every.id) {
                                // level2 for this 1st level category
                                ItemBase second = new ItemBase();
                                // The first child entry reuses the parent's id, so choosing it
                                // filters by the whole parent category.
                                second.id = pid;
                                second.name = "全部" + every.name;
                                level2Items.add(second);

                                // Each subcategory keeps its pid, so a selection can still be
                                // traced back to its parent.
                                int subLength = every.list.size();
                                for(int j = 0; j < subLength; j++) {
                                    final ItemBase two = new ItemBase();
                                    two.id = every.list.get(j).id;
                                    two.name = every.list.get(j).name;
                                    two.pid = every.list.get(j).pid;
                                    level2Items.add(two);
                                }
                                // Only the first category whose id matches is expanded.
                                break;
                            }
                        }
                    }
                }
                break;
            case 2:
                if(areas != null) {
                    // 区域 - 全部
                    if (pid == 0) {
                        final ItemBase every = new ItemBase();
                        every.id = -1;
                        every.name = "全部地区";
                        level2Items.add(every);
                    } else {
                        // areas
                        Iterator<Area> areaIterator = areas.iterator();
                        while(areaIterator.hasNext()) {
                            Area every = areaIterator.next();
                            if(pid == every.id) {
                                // Areas have no sub-list here, so the right side shows only the
                                // chosen area itself.
                                ItemBase n = new ItemBase();
                                n.id = pid;
                                n.name = every.name;
                                level2Items.add(n);
                                break;
                            }
                        }
                    }
                }
                break;
        }
        level2Adapter.notifyDataSetChanged();
    }

    /**
     * Builds a popup from a layout that spans the full width and wraps its content height.
     * Focusable is false, which is why onKeyDown closes the popups itself on Back.
     */
    private static PopupWindow createPopup(Context context, int layout) {
        View level = LayoutInflater.from(context).inflate(layout, null );
        PopupWindow window = new PopupWindow(level, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, false);
        window.setTouchable(true);
        return window;
    }

    /**
     * 返回键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the level popup first, then the order popup, and it is consumed in both
        // cases. Only when neither popup is showing does Back reach the superclass and leave the
        // screen.
        boolean handled = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (levelPopup != null && levelPopup.isShowing()) {
                menuState = PRICE_SUB_MENU_LEVEL_1;
                levelPopup.dismiss();
            } else if (orderPopup != null && orderPopup.isShowing()) {
                menuState = PRICE_SUB_MENU_LEVEL_1;
                orderPopup.dismiss();
            } else {
                handled = super.onKeyDown(keyCode, event);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }
}
