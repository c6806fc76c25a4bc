/*
 * Shows one content pack, chosen by the packID extra, as a column of rows with a name, an intro
 * and an optional logo. onCreate starts LoadPackTask unless the id is 0 or -1. The task clears the
 * list, requests the pack from the M.P.1 API, and on success builds one row per entry through
 * showContent, then starts a separate thread for the logos. Each row is tagged with its index for
 * clicks, which openItem turns into a link action. Logo bitmaps are released in onStop and
 * requested again in onResume.
 */
package com.garrorix.dongyang.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.callback.ScrollListener;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.widget.MyScrollView;
import com.garrorix.zkxlib.beans.PackContent;
import com.garrorix.zkxlib.beans.PackContentAll;
import com.garrorix.zkxlib.json.JsonHelper;
import com.garrorix.zkxlib.net.ApiConnector;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TopicActivity extends ExActivity implements ScrollListener {
    private MyScrollView scrollView;
    ConcurrentHashMap<String, Bitmap> bitmapCache; // filled by TopicLogoDownloadThread, read on the main thread
    private LinearLayout emptyView;
    private TextView titleView;
    /**
     * Title from the iTitle extra; when it is absent, the pack name from the server is used
     * instead.
     */
    private String title = null;
    /**
     * Stays 0 when no extra is given; 0 and -1 both mean there is nothing to load.
     */
    private int packId = 0;
    public static boolean needReload = false;
    LinearLayout contentLayer;
    PackContentAll packContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_activity);

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            packId = bundle.getInt("packID");
            if (bundle.containsKey("iTitle")) {
                title = bundle.getString("iTitle");
            }
        }

        titleView = (TextView) findViewById(R.id.tvTitle);
        if (title != null) {
            titleView.setText(title);
        }

        emptyView = (LinearLayout) findViewById(R.id.tvNoData);
        contentLayer = (LinearLayout) findViewById(R.id.changeLayer);
        scrollView = (MyScrollView) findViewById(R.id.myScroll);
        scrollView.setScrollViewListener(this);

        handler = new TopicLogoHandler(this);

        // Without a usable id, no request is sent and only the empty view is shown.
        if ((packId != 0) && (packId != -1))
            new LoadPackTask().execute(new Void[]{null});
        else
            emptyView.setVisibility(View.VISIBLE);
    }

    // Mode 1 fills the list from packContent; any other mode only clears it.
    private void showContent(int mode) {
        try {
            contentLayer.removeAllViews();
            LayoutInflater mInflater = LayoutInflater.from(this);

            switch (mode) {
                case 1:
                    // Every row gets 12dp left, right and top margins; only the last row gets a
                    // 20dp bottom margin.
                    int lrMargin = (int) AppNavigator.INSTANCE.dpToPx(12);
                    int bMargin = (int) AppNavigator.INSTANCE.dpToPx(20);
                    List<PackContent> contents = packContent.list;
                    int logoCount = contents.size();
                    LinearLayout.LayoutParams p = null;
                    boolean needDownload = false;

                    // An empty pack shows the empty view and builds no rows.
                    if (0 == logoCount) {
                        emptyView.setVisibility(View.VISIBLE);
                        break;
                    }

                    for (int i = 0; i < logoCount; ++i) {
                        View tempView = mInflater.inflate(R.layout.topic_activity_row, null);
                        // The tag is the index into packContent.list that openItem takes.
                        tempView.setTag(Integer.valueOf(i));
                        tempView.setOnClickListener(new TopicTagClickListener(this));

                        ((TextView) tempView.findViewById(R.id.tvName)).setText(contents.get(i).name);
                        ((TextView) tempView.findViewById(R.id.tvIntro)).setText(contents.get(i).intro);

                        // Only rows with a non-empty logo are tagged rl_ico plus the index and
                        // show a loading bar; onStop finds logo views by this tag.
                        if ((contents.get(i).logo != null) && (contents.get(i).logo.length() != 0)) {
                            RelativeLayout rl = (RelativeLayout) tempView.findViewById(R.id.cell_rlPic);
                            rl.setTag("rl_ico" + i);
                            ((ProgressBar) tempView.findViewById(R.id.loadingBar)).setVisibility(View.VISIBLE);
                            needDownload = true;
                        }

                        p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);

                        if (i == logoCount - 1) {
                            p.setMargins(lrMargin, lrMargin, lrMargin, bMargin);
                        } else {
                            p.setMargins(lrMargin, lrMargin, lrMargin, 0);
                        }
                        tempView.setLayoutParams(p);
                        contentLayer.addView(tempView);
                    }

                    // One download thread is started per build, and only when at least one row has
                    // a logo.
                    if (needDownload) {
                        loadLogos();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // An exception stops the build and is only printed; rows already added stay in place.
            e.printStackTrace();
        }
    }

    private void loadLogos() {
        new TopicLogoDownloadThread(this).start();
    }

    /**
     * index must lie within packContent.list; the entry's id, type, tag, name and data are passed
     * on unchanged.
     */
    void openItem(int index) {
        AppNavigator.INSTANCE.handleLinkAction(packContent.list.get(index).id, packContent.list.get(index).type,
                packContent.list.get(index).tag, packContent.list.get(index).name, packContent.list.get(index).data);
    }

    @Override
    public final void onScrolled(MyScrollView sv, int scrollY) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logos are reloaded after a return, since onStop removed the bitmaps. Nothing happens
        // while packContent is null or its list is missing (a failed load) or empty.
        if ((0 != AppNavigator.MY_PID) && (null != packContent) && (null != packContent.list) && (0 != packContent.list.size())) {
            loadLogos();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Clears the ImageView of each logo row, found by its rl_ico tag; rows without a logo have
        // no tag and are skipped, and an exception in one lookup is logged without stopping the
        // loop.
        if ((packContent != null) && (packContent.list != null)) {
            int count = packContent.list.size();

            for (int i = 0; i < count; ++i) {
                try {
                    RelativeLayout rl = (RelativeLayout) contentLayer.findViewWithTag("rl_ico" + i);

                    if (rl != null) {
                        ImageView iv = (ImageView) rl.findViewById(R.id.ivLogo);
                        if (iv != null) {
                            iv.setImageBitmap(null);
                        }
                    }
                } catch (Exception e) {
                    Log.e("Topic-recycleBitmap", "" + e.toString());
                }
            }
        }
    }

    /**
     * Runs the pack request off the main thread and writes the result straight into packContent,
     * which onPostExecute reads instead of its argument.
     */
    private final class LoadPackTask extends AsyncTask {
        @Override
        public final Object doInBackground(Object... params) {
            int cityId = AppNavigator.INSTANCE.getUser().cityID;
            long uid = AppNavigator.INSTANCE.getUser().userID;
            JsonObject jsobj = new JsonObject();
            jsobj.addProperty("cityID", cityId);
            jsobj.addProperty("userID", uid);
            jsobj.addProperty("packID", packId);
            jsobj.addProperty("outs", "intro");
            packContent = JsonHelper.json2Bean(ApiConnector.request("M.P.1", jsobj.toString()), PackContentAll.class);
            return packContent;
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(null);

            // On code 1 the title falls back to packName and the rows are built; otherwise the
            // list is left empty and the toast shows the server msg if there is one, else the
            // generic load_fail text.
            if ((packContent != null) && (packContent.code == 1)) {
                if (title == null) {
                    titleView.setText(packContent.packName);
                }
                showContent(1);
            } else if ((packContent == null) || (packContent.msg == null) || (packContent.msg.length() == 0)) {
                showContent(-2);
                AppNavigator.INSTANCE.showToast(getString(R.string.load_fail), new Object[0]);
            } else {
                showContent(-2);
                AppNavigator.INSTANCE.showToast(packContent.msg, new Object[0]);
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Clears any earlier rows before the request, since any mode other than 1 only empties
            // the list.
            showContent(-1);
        }
    }
}
