/*
 * Builds the home screen: a list of recommended subjects under a header that holds an image
 * gallery auto-scrolled by a timer, plus position dots. On resume, if the list is still empty,
 * LoadHotRecsTask fetches "S.0.5" and fills two data sets. "list" goes to the main list and
 * "list2" goes to the gallery and its dots, and the result also schedules the first auto-scroll
 * tick. Each tick, AutoScrollTimerTask posts message 1 to the handler on the UI thread. onPause
 * cancels the timer, and onResume creates a new one.
 */
package com.garrorix.dongyang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.adapter.SubjectAdapter;
import com.garrorix.dongyang.adapter.SubjectHeaderAdapter;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.widget.LoadingTask;
import com.garrorix.dongyang.widget.MyGallery3;
import com.garrorix.zkxlib.beans.HotRecs;
import com.garrorix.zkxlib.beans.Subject;
import com.garrorix.zkxlib.json.JsonHelper;
import com.garrorix.zkxlib.net.ApiConnector;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends ExBottomActivity {
    /**
     * 自动滚动定时器
     */
    private Timer timer;

    /**
     * 首页适配器
     */
    private SubjectAdapter homeAdapter;

    /**
     * 首页列表 显示数据集
     */
    ArrayList<Subject> bannerSubjects;

    /**
     * 相册首页 显示数据集
     */
    ArrayList<Subject> gallerySubjects;

    /**
     * Shows the tip of the gallery item that is currently selected.
     */
    TextView positionText;

    private SubjectHeaderAdapter galleryAdapter;

    private ListView homeList;

    private RelativeLayout headRow;

    MyGallery3 gallery;

    LinearLayout tabContainer;

    private View headerView;

    /**
     * 首页滚动板定时触发
     */
    private TimerTask autoScrollTask;

    /**
     * 首页指示灯
     */
    int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 页面初始化
        setContentView(R.layout.home);

        // Both lists exist before any load, so onResume's size check and the adapters built below
        // never see null.
        this.bannerSubjects = new ArrayList<Subject>();
        this.gallerySubjects = new ArrayList<Subject>();
        /* 滚动任务 */
        this.autoScrollTask = new AutoScrollTimerTask();
        this.timer = new Timer();
        // The handler receives the timer's tick messages; it must be set before any
        // AutoScrollTimerTask runs, because the task reads this field.
        this.handler = new HomeAutoScrollHandler(this);

        this.homeList = (ListView) findViewById(R.id.myList);
        this.homeList.setDivider(null);
        //使用homeHeader,作为ListView的头部。
        this.headerView = LayoutInflater.from(this).inflate(R.layout.home_header, null);
        // 横向滚图，高度为屏幕宽度的一半.
        int w = AppNavigator.widthPixels;
        // The gallery row is half as tall as the screen width, so a 720-pixel-wide screen gets a
        // 360-pixel row.
        int h = AppNavigator.widthPixels/2;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,h);
        this.headRow = (RelativeLayout) headerView.findViewById(R.id.mHeadRow);
        headRow.setLayoutParams(lp);
        // 位置文本
        this.positionText = (TextView) headerView.findViewById(R.id.tvPos);
        // position指示灯.
        this.tabContainer = (LinearLayout) headerView.findViewById(R.id.tabPos);
        this.tabContainer.removeAllViews();

        // 横向轮播图的实现
        this.gallery = (MyGallery3) headerView.findViewById(R.id.myGallery);
        // The listener field is set by its own initializer, which runs before onCreate, so it is
        // not null here.
        this.gallery.setOnItemSelectedListener(this.galleryItemSelectedListener);
         galleryAdapter = new SubjectHeaderAdapter(this, this.gallerySubjects);
         this.gallery.setAdapter(galleryAdapter);
         this.gallery.setOnItemClickListener(new HomeSubjectClickListener(this));
         //添加Header到ListView中
         this.homeList.addHeaderView(headerView);
        //使用footer来填充ListView
        final View footer = LayoutInflater.from(this).inflate(R.layout.load_null_footer20, null);
        // Header and footer are added before setAdapter, which older Android ListView versions
        // require.
        this.homeList.addFooterView(footer);

        // 首页列表适配器
        homeAdapter = new SubjectAdapter(this);
        // The adapter is built empty and later receives bannerSubjects through setItems in
        // LoadHotRecsTask.
        homeAdapter.setListView(this.homeList);
        this.homeList.setAdapter(homeAdapter);

        // 添加点击
        this.homeList.setOnItemClickListener(new HomeItemClickListener(this));
    }

    /**
     * 横向滚图选项监听
     */
    private android.widget.AdapterView.OnItemSelectedListener galleryItemSelectedListener = new HomeSubjectSelectedListener(this);

    /**
     * 自动滚动定时触发
     */
    private final class AutoScrollTimerTask extends TimerTask {
        /**
         * 触发函数
         */
        @Override
        public final void run() {
            // This runs on the Timer's background thread, so it only posts a message and leaves
            // the view work to the handler on the UI thread.
            final Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.sendToTarget();
        }
    }

    /**
     * 下载首页推荐
     */
    private final class LoadHotRecsTask extends LoadingTask {

        public LoadHotRecsTask(final Activity a) {
            super(a);
        }

        @Override
        public Object doInBackground(Object... params) {
            // The request carries the city and user, and asks for the extra "list2" output that
            // feeds the gallery.
            final int cityId = AppNavigator.INSTANCE.getUser().cityID;
            final long userId = AppNavigator.INSTANCE.getUser().userID;
            JsonObject body = new JsonObject();
            body.addProperty("cityID", Integer.valueOf(cityId));
            body.addProperty("userID", Long.valueOf(userId));
            body.addProperty("outs", "list2");
            return JsonHelper.json2Bean(ApiConnector.request("S.0.5", body.toString()), HotRecs.class);
        }

        @Override
        public void onResult(Object o) {
            HotRecs object = (HotRecs) o;
            // On code 1 the main list and the gallery are refilled in place. Any other result
            // shows the server message if there is one, or a generic load-failure text otherwise.
            if (object != null && 1 == object.code) {
                HomeActivity.this.bannerSubjects.clear();
                HomeActivity.this.bannerSubjects.addAll(object.list);
                if (HomeActivity.this.homeAdapter != null) {
                    HomeActivity.this.homeAdapter.setItems(HomeActivity.this.bannerSubjects);
                    HomeActivity.this.homeAdapter.notifyDataSetChanged();
                }

                HomeActivity.this.gallerySubjects.clear();
                HomeActivity.this.gallerySubjects.addAll(object.list2);
                HomeActivity.this.galleryAdapter.notifyDataSetChanged();
                // Scheduling happens after the gallery data is in place. The very first onResume
                // skips scheduling because onCreate already made the timer, so auto-scrolling
                // begins here.
                scheduleAutoScroll();

                // One dot is added per gallery item, and the first dot is highlighted. The old dots
                // go first, since onResume loads again while bannerSubjects is empty.
                HomeActivity.this.tabContainer.removeAllViews();
                int times = gallerySubjects.size();
                for (int i = 0; i < times; i++) {
                    View position = LayoutInflater.from(HomeActivity.this).inflate(R.layout.home_header_pos,
                            null);
                    ImageView ivPosItem = (ImageView) position.findViewById(R.id.ivPosItem);
                    ivPosItem.setTag("pos_" + i);
                    if (i == 0) {
                        ivPosItem.setImageResource(R.color.blue);
                    }
                    HomeActivity.this.tabContainer.addView(position);
                }
                if (gallerySubjects.size() == 0) {
                    HomeActivity.this.headRow.setVisibility(View.GONE);
                } else {
                    HomeActivity.this.positionText.setText(HomeActivity.this.gallerySubjects.get(0).tip);
                    HomeActivity.this.headRow.setVisibility(View.VISIBLE);
                }
            } else if (object != null && object.msg != null && object.msg.length() != 0) {
                AppNavigator.INSTANCE.showToast(object.msg);
            } else {
                AppNavigator.INSTANCE.showToast(AppNavigator.INSTANCE.getFormattedString(R.string.load_fail));
            }
        }
    }

    /**
     * 定时服务
     */
    final void scheduleAutoScroll() {
        // A TimerTask cannot be scheduled twice, so the old task is cancelled and a new one is
        // scheduled. It is a one-shot delay of 5000 ms, not a repeating task. Nothing is scheduled
        // while the timer is null, which is the state between onPause and onResume.
        if (timer != null) {
            if (autoScrollTask != null) {
                autoScrollTask.cancel();
            }
            //new task
            autoScrollTask = new AutoScrollTimerTask();
            timer.schedule(autoScrollTask, 5000L);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A cancelled Timer cannot be reused, so the field is cleared and onResume creates a new
        // one.
        if (timer != null && autoScrollTask != null) {
            autoScrollTask.cancel();
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new timer is created only when onPause has cleared the old one; it is then scheduled
        // at once, without waiting for data.
        if (timer == null) {
            timer = new Timer();
            if (autoScrollTask == null) {
                autoScrollTask = new AutoScrollTimerTask();
            }
            scheduleAutoScroll();
        }
        // 数据首次下载
        if (bannerSubjects == null || bannerSubjects.size() == 0) {
            // The load runs only while the main list is still empty, so coming back to a loaded
            // screen does not fetch again.
            LoadHotRecsTask loadHotRecsTask = new LoadHotRecsTask(this);
            loadHotRecsTask.execute();
        }
    }
}
