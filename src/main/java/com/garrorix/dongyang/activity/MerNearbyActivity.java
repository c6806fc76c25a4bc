/*
 * Shows a paged list of merchants near a longitude and latitude passed in the launching intent.
 * onCreate builds the list with a footer view, wires the item, refresh, scroll and map listeners,
 * resets the paging state and starts the first LoadMoreTask. That task fetches one page and then
 * replaces or appends to the shared merchants list according to loadMode. It then sets listState,
 * the footer text, and either the map button or the empty hint from the result. nextStart,
 * loadMode, listState and loading are the state that the listeners and the task share.
 */
package com.garrorix.dongyang.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrorix.dongyang.R;
import com.garrorix.dongyang.adapter.MerchantAdapter;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.widget.ProgressTask;
import com.garrorix.dongyang.widget.PullToRefreshListView;
import com.garrorix.zkxlib.api.ApiClient;
import com.garrorix.zkxlib.beans.Merchant;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边列表
 */
public class MerNearbyActivity extends ExActivity
{
    /**
     * Read from the "lng" and "lat" extras; both stay 0.0 when the intent carries no extras.
     */
    private double longitude;
    private double latitude;
    private String merTitle;
    
    private int totalCount;
    private MerchantAdapter adapter;
    List<Merchant> merchants;
    
    PullToRefreshListView resultList;
    public View footerView;// 列表底部视图
    public TextView footerMoreText;// 查看更多
    public ProgressBar footerProgress;// 加载更多时的滚动条
    
    /**
     * One-based position of the next record to request; it grows by the size of each successful
     * page, so nextStart - 1 is the count loaded so far.
     */
    int nextStart;
    
    int loadMode;// 1、刷新 2、首页 3、加载更多 5、加载失败
    
    int listState;// 1、可加载更多 3、加载全部 4、数据为空 5、初始状态
    
    boolean loading;// 是否正在加载
    
    private TextView titleText;
    
    private TextView emptyHint;// 空提示
    
    private TextView mapButton;// 地图按钮
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.mer_nearby);
        
        Bundle extras = getIntent().getExtras();
        if(extras!=null)
        {
            this.longitude = extras.getDouble("lng");
            this.latitude = extras.getDouble("lat");
            this.merTitle = extras.getString("merTitle");
        }
        
        mapButton = (TextView) this.findViewById(R.id.btnShowOnMap);
        emptyHint = (TextView) this.findViewById(R.id.tvNullHint);
        
        titleText = (TextView) this.findViewById(R.id.tvResultTitle);
        titleText.setText("周边商家");
        
        resultList = (PullToRefreshListView) this.findViewById(R.id.lvSearchResult);
        
        // The footer carries the loading, load-more, all-loaded or retry text and a progress bar;
        // it gets a click listener only for retry.
        footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
        footerMoreText = (TextView) footerView.findViewById(R.id.listview_foot_more);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
        
        // 增加滚动到底部的视图
        resultList.addFooterView(footerView);
        
        merchants = new ArrayList<Merchant>();
        // The adapter is built over this list object, which the task later clears and refills in
        // place rather than replacing.
        adapter = new MerchantAdapter(this, merchants);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new NearbyItemClickListener(this));
        resultList.setOnRefreshListener(new NearbyRefreshListener(this));
        resultList.setOnScrollListener(new MerNearbyScrollListener(this));
        
        mapButton.setOnClickListener(new MapButtonClickListener(this));
        
        // 初始化共用变量值
        nextStart = 1;
        totalCount = 0;
        loadMode = 1;
        listState = 5;
        
        // 加载第一页数据
        merchants.clear();
        adapter.notifyDataSetChanged();
        footerMoreText.setText(this.getResources().getString(R.string.load_ing));
        footerMoreText.setVisibility(View.VISIBLE);
        
        LoadMoreTask loadTask = new LoadMoreTask(this);
        loadTask.execute(new Integer[]{nextStart});
    }
    
    /**
     * Page loader that reads longitude, latitude and the start it is given, and on completion
     * writes the enclosing activity's list and footer state.
     */
    final class LoadMoreTask extends ProgressTask
    {
        final MerNearbyActivity activity = MerNearbyActivity.this;
        
        public LoadMoreTask(Context context)
        {
            super(context);
        }
        
        @Override
        protected final void onCancelled()
        {
            AppNavigator.showToast(getString(R.string.load_fail));
        }
        
        @Override
        protected final Object doInBackground(Object... params)
        {
            Integer[] starts = (Integer[]) params;
            // City and user come from the current user held by AppNavigator; district and area are
            // fixed at -1 and the page size at 6.
            int cityID = AppNavigator.INSTANCE.getUser().cityID;
            long userId = AppNavigator.INSTANCE.getUser().userID;
            int distID = -1;
            int areaID = -1;
            int COpType = 8;
            double dLng = longitude;
            double dLat = latitude;
            int per = 6;
            String fields = "area,ico,add,coupons,discounts,cats,dists,CPP, isCoup, isCard, isUnion, isMenu";
 
            Merchant merchant = ApiClient.listMerchants(cityID, userId, dLng, dLat, distID, areaID, COpType, starts[0], per, fields);
            
            return merchant;
        }
        
        @Override
        protected final void onPostExecute(Object result)
        {
            Merchant merchant = (Merchant) result;
            
            // Only code 1 counts as success; otherwise a non-empty server msg is toasted, else a
            // generic failure text, and both failures set loadMode to 5.
            if ((merchant != null) && (1 == merchant.code))
            {
                footerMoreText.setOnClickListener(null);// 清除事件
                totalCount = merchant.total;
                int resultCount = merchant.list.size();
                // Modes 1 and 2 replace the list and refresh the pull header, while mode 3
                // appends. Example: starting at 1, a page of 6 sets nextStart to 7, and a
                // following mode 3 page of 6 makes it 13 with 12 items in the list.
                switch (loadMode)
                {
                    case 1:
                    case 2:
                        nextStart += resultCount;
                        merchants.clear();// 清除数据
                        merchants.addAll(merchant.list);
                        resultList.updateHeader();
                        break;
                    
                    case 3:
                        nextStart += resultCount;
                        merchants.addAll(merchant.list);
                        break;
                }
                // 没有数据时
                if (0 == merchants.size())
                {
                    listState = 4;
                    footerMoreText.setText(R.string.load_empty);
                    footerMoreText.setVisibility(View.INVISIBLE);
                    adapter.notifyDataSetChanged();
                }
                // 加载更多
                else if ((resultCount == 8) && ((nextStart - 1) != totalCount))
                {
                    listState = 1;
                    adapter.notifyDataSetChanged();
                    footerMoreText.setText(R.string.load_more);
                }
                else
                {// 加载全部
                    listState = 3;
                    adapter.notifyDataSetChanged();
                    footerMoreText.setText(R.string.load_full);
                    footerMoreText.setVisibility(View.VISIBLE);
                }
                //表示有数据
                if(merchants.size()>0)
                {
                    mapButton.setVisibility(View.VISIBLE);
                    emptyHint.setVisibility(View.GONE);
                }
                else
                {
                    mapButton.setVisibility(View.GONE);
                    emptyHint.setVisibility(View.VISIBLE);
                    listState = 4;
                    footerMoreText.setText(R.string.load_empty);
                    footerMoreText.setVisibility(View.INVISIBLE);
                }
            }
            else if ((merchant != null) && (merchant.msg != null) && (merchant.msg.length() != 0))
            {
                AppNavigator.showToast(merchant.msg);
                loadMode = 5;
            }
            else
            {
                AppNavigator.showToast(getString(R.string.load_fail));
                loadMode = 5;
            }
            
            // After a failure with nothing ever loaded (listState still 5) the footer is hidden;
            // after earlier data it becomes a retry control.
            if (loadMode == 5)
            {
                if (listState == 5)
                {
                    footerMoreText.setVisibility(View.INVISIBLE);
                }
                else
                {
                    footerMoreText.setText("点击重新加载更多");
                    footerMoreText.setOnClickListener(new MerNearbyLoadMoreListener(this));
                }
            }
            
            // Runs on every outcome, so the progress bar hides and the loading flag is cleared for
            // the next request.
            footerProgress.setVisibility(View.GONE);
            loading = false;
        }
        
    }
}
