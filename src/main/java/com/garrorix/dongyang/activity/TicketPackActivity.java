/*
 * Shows the user's coupons in three tabs, each backed by a PackItem that keeps its own paging
 * position, server total and loaded rows. When needReload is set, onResume resets all three tabs
 * and starts LoadPackTask for the unused tab. Each task asks the U.B.1 API for 8 rows from the
 * tab's nextStart and appends them only if that tab is still current. DeleteCouponTask removes one
 * coupon through U.B.2 and moves the paging position back by one. When the visible list drops
 * below a page, it starts the next page load, using the loadingMore flag to avoid running two at
 * once.
 */
package com.garrorix.dongyang.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.adapter.UserCouponAdapter;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.StateCode;
import com.garrorix.zkxlib.beans.User;
import com.garrorix.zkxlib.beans.UserCoupons;
import com.garrorix.zkxlib.json.JsonHelper;
import com.garrorix.zkxlib.net.ApiConnector;

import java.util.ArrayList;
import java.util.List;

public class TicketPackActivity extends ExActivity {

    /**
     * Set true by onCreate so the first onResume loads; while it is true, onResume discards all
     * three tabs' data, reloads the unused tab and then clears the flag.
     */
    public static Boolean needReload = false;
    private RelativeLayout unusedTab, usedTab, datedTab;
    ListView couponList;
    TextView emptyText;
    TextView addButton;
    private View footerView;
    LinearLayout loadMoreBar, loadMoreNull;
    private ProgressDialog progressDialog;
    /**
     * Read once when the activity is built; LoadPackTask takes userID and cityID from it, while
     * DeleteCouponTask reads the user again from AppNavigator.
     */
    private User currentUser = AppNavigator.INSTANCE.getUser();
    UserCouponAdapter adapter;
    /**
     * One paging state per tab, with filters 0, 1 and 2; currentState points at the shown one, and
     * LoadPackTask drops results that belong to any other.
     */
    PackItem unusedState, usedState, datedState, currentState;
    /**
     * Position in currentState.coupons that DeleteCouponTask removes on success, so it must point
     * at the chosen coupon before that task finishes.
     */
    int deleteIndex;
    int lastItemIndex, lastVisibleIndex;
    /**
     * True while a page load started for paging is running; DeleteCouponTask starts no other load
     * while it is set, and every LoadPackTask completion clears it, including dropped results.
     */
    boolean loadingMore;
    Dialog confirmDialog;

    /**
     * Paging state of one tab: nextStart is the start value sent with the next request, total is
     * the server count taken from the first successful page, and coupons holds every row loaded so
     * far.
     */
    final class PackItem {
        public PackItem(int filter, int textColor) {
            this.filter = filter;
            this.textColor  = textColor;
        }

        /**
         * Clears the list in place rather than replacing it, so an adapter still holding this list
         * stays attached to it; the next load starts again at 1 and counts as a first load.
         */
        @SuppressWarnings("unchecked")
        public final void reset() {
            nextStart = 1;
            total = 0;
            firstLoad = true;
            coupons.clear();
        }

        int filter, textColor;
        int nextStart = 1;
        int total;
        boolean firstLoad = true;
        boolean loadFailed;
        List<UserCoupons> coupons = new ArrayList<UserCoupons>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_pack);
        needReload = true;

        handler = new TicketPackHandler(this);
        // All three tabs start with the same colour; filter is the value sent to U.B.1 and
        // switched on in updateTabs.
        unusedState = new PackItem(0, getResources().getColor(R.color.gray_d));
        usedState = new PackItem(1, getResources().getColor(R.color.gray_d));
        datedState = new PackItem(2, getResources().getColor(R.color.gray_d));
        progressDialog = new ProgressDialog(this);
        lastItemIndex = lastVisibleIndex = 0;
        unusedTab = (RelativeLayout) findViewById(R.id.tvTicketUnused);
        usedTab = (RelativeLayout) findViewById(R.id.tvTicketUsed);
        datedTab = (RelativeLayout) findViewById(R.id.tvTicketDated);
        couponList = (ListView) findViewById(R.id.lvTicketPack);
        // The footer is added hidden before setAdapter; LoadPackTask shows it only once more than
        // 7 coupons are listed.
        footerView = LayoutInflater.from(this).inflate(R.layout.load_more_footer, null);
        footerView.setVisibility(View.GONE);
        couponList.addFooterView(footerView);
        loadMoreBar = (LinearLayout) findViewById(R.id.llyLoadMoreBar);
        loadMoreNull = (LinearLayout) findViewById(R.id.llyLoadMoreNull);
        emptyText = (TextView) findViewById(R.id.tvDis);
        addButton = (TextView) findViewById(R.id.btnAdd);

        // The adapter is first bound to the unused tab's list object; other tabs are shown by
        // passing their list through setCoupons.
        currentState = unusedState;
        adapter = new UserCouponAdapter(this, handler, currentState.coupons);
        couponList.setAdapter(adapter);
        unusedTab.setOnClickListener(new TicketPackFirstTabClickListener(this));
        usedTab.setOnClickListener(new TicketPackSecondTabClickListener(this));
        datedTab.setOnClickListener(new TicketPackThirdTabClickListener(this));
        couponList.setOnScrollListener(new TicketPackScrollListener(this));
    }

    /**
     * Shows child 1 of the selected tab and hides it on the other two, makes only the selected tab
     * unclickable, and passes the filter to the adapter; a filter outside 0 to 2 changes nothing.
     */
    public final void updateTabs() {
        switch (currentState.filter) {
            case 0:
                datedTab.getChildAt(1).setVisibility(View.GONE);
                unusedTab.getChildAt(1).setVisibility(View.VISIBLE);
                usedTab.getChildAt(1).setVisibility(View.GONE);
                usedTab.setClickable(true);
                datedTab.setClickable(true);
                unusedTab.setClickable(false);
                adapter.setFilterType(0);
                break;
            case 1:
                datedTab.getChildAt(1).setVisibility(View.GONE);
                unusedTab.getChildAt(1).setVisibility(View.GONE);
                usedTab.getChildAt(1).setVisibility(View.VISIBLE);
                usedTab.setClickable(false);
                datedTab.setClickable(true);
                unusedTab.setClickable(true);
                adapter.setFilterType(1);
                break;
            case 2:
                datedTab.getChildAt(1).setVisibility(View.VISIBLE);
                unusedTab.getChildAt(1).setVisibility(View.GONE);
                usedTab.getChildAt(1).setVisibility(View.GONE);
                usedTab.setClickable(true);
                datedTab.setClickable(false);
                unusedTab.setClickable(true);
                adapter.setFilterType(2);
                break;
            default:

        }
    }

    /**
     * Builds a new confirm dialog on each call and keeps it in confirmDialog; the confirm and
     * cancel buttons get listener objects bound to this activity.
     */
    final void showDeleteDialog() {
        confirmDialog = new Dialog(this, R.style.dialog);
        confirmDialog.setContentView(R.layout.city_dialog2);
        confirmDialog.setOwnerActivity(this);
        confirmDialog.show();
        ((TextView) confirmDialog.findViewById(R.id.curr_city)).setText("确定删除此券？");
        TextView sureButton = (TextView) confirmDialog.findViewById(R.id.btnDialogSure);
        TextView cancelButton = (TextView) confirmDialog.findViewById(R.id.btnDialogCancel);
        sureButton.setText("确定");
        sureButton.setOnClickListener(new TicketPackDeleteClickListener(this));
        cancelButton.setOnClickListener(new TicketPackCancelClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resets every tab, returns to the unused tab and scrolls to the top before requesting
        // page one, so a reload lands on the unused tab whichever tab was open.
        if (needReload) {
            unusedState.reset();
            usedState.reset();
            datedState.reset();
            currentState = unusedState;
            adapter.setCoupons(currentState.coupons);
            updateTabs();
            couponList.setSelection(0);
            currentState.coupons.clear();
            adapter.clearDirty();
            adapter.notifyDataSetChanged();
            new LoadPackTask().execute(new PackItem[]{unusedState});
            // Cleared only after the task is started, so later resumes keep the loaded data until
            // needReload is set again.
            needReload = false;
        }
    }

    /**
     * Loads one page of 8 coupons for the PackItem passed as its only parameter; start and filter
     * come from that item, which is kept in the item field so onPostExecute can check it is still
     * the current tab.
     */
    final class LoadPackTask extends AsyncTask {
        PackItem item; // the tab this task loads

        @Override
        protected final Object doInBackground(Object... params) {
            final long uid = currentUser.userID;
            final int cityId = currentUser.cityID;
            final PackItem ps = item = (PackItem) params[0];
            final int start = ps.nextStart;
            final int filter = ps.filter;
            JsonObject jsobj = new JsonObject();
            jsobj.addProperty("cityID", cityId);
            jsobj.addProperty("userID", uid);
            jsobj.addProperty("rows", 8);
            jsobj.addProperty("start", start);
            jsobj.addProperty("filter", filter);

            // A null result or a code other than 1 is treated as a failure in onPostExecute.
            UserCoupons ucpack = JsonHelper.json2Bean(ApiConnector.request("U.B.1", jsobj.toString()), UserCoupons.class);
            return ucpack;
        }

        @SuppressWarnings("unchecked")
        protected final void onPostExecute(Object result) {
            // A page for a tab the user has left is dropped: its nextStart stays, so that tab
            // asks for the page again when its list is scrolled to the end.
            if (item != currentState) {
                loadingMore = false;
                return;
            }
            final UserCoupons ucpack = (UserCoupons) result;
            if ((progressDialog != null) && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // The progress dialog is shown only while firstLoad is set, so later pages load behind
            // the footer bar instead.
            if (currentState.firstLoad) {
                currentState.firstLoad = false;
            }

            if ((ucpack != null) && (1 == ucpack.code)) {
                // total is taken from the first successful page only; after that, deletes keep it
                // in step by decrementing it.
                if (0 == currentState.total) {
                    currentState.total = ucpack.total;
                }

                // Start values run 1, 9, 17 and so on, one page of 8 rows each; a delete moves the
                // value back by one.
                currentState.nextStart += 8;
                currentState.coupons.addAll(ucpack.list);
                adapter.setCoupons(currentState.coupons);
                adapter.notifyDataSetChanged();

                // hint for an empty tab
                if (0 == currentState.total) {
                    if (0 == currentState.filter) {
                        emptyText.setVisibility(View.VISIBLE);
                        addButton.setVisibility(View.VISIBLE);
                        emptyText.setText("你的券包空空的!");
                        addButton.setOnClickListener(new TicketPackExitClickListener(TicketPackActivity.this));
                    } else if (1 == currentState.filter) {
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText("找个商家去使用[东阳哄]吧!\n（商家完成确认，贝壳+3）");
                        addButton.setVisibility(View.GONE);
                    } else if (2 == currentState.filter) {
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText("找个商家去使用[东阳哄]吧!");
                        addButton.setVisibility(View.GONE);
                    }
                } else {
                    emptyText.setVisibility(View.GONE);
                    addButton.setVisibility(View.GONE);
                }
                currentState.loadFailed = false;
            } else {
                Resources res = getResources();
                AppNavigator.showToast(res.getString(R.string.load_fail), new Object[0]);
                emptyText.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
                currentState.loadFailed = true;
            }

            loadingMore = false;
            // When every row counted in total is held, the footer's loading bar is swapped for the
            // no-more view.
            if ((currentState.coupons.size() == currentState.total) && (couponList.getFooterViewsCount() > 0)) {
                loadMoreBar.setVisibility(View.GONE);
                loadMoreNull.setVisibility(View.VISIBLE);
            }
            // Fewer than 8 rows means even the first page was short (for example 5 of 5), or a
            // first load failed with no rows, so the no-more view is shown as well.
            if (currentState.coupons.size() < 8) {
                loadMoreBar.setVisibility(View.GONE);
                loadMoreNull.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onCancelled() {
            // A cancelled task skips onPostExecute, so no page is appended and nextStart stays
            // where it was.
            Resources res = getResources();
            AppNavigator.showToast(res.getString(R.string.load_fail), new Object[0]);
        }

        @Override
        protected final void onPreExecute() {
            // The dialog is cancelable, and its cancel listener receives this task.
            if (currentState.firstLoad) {
                progressDialog = ProgressDialog.show(TicketPackActivity.this, "", "请稍候", true, true,
                        new LoadPackTaskCancelListener(this));
            }

            // The footer is re-added when the list has lost it and holds more than 7 rows;
            // otherwise it is kept hidden for this load.
            if ((couponList.getFooterViewsCount() == 0) && currentState.coupons.size() > 7) {
                footerView.setVisibility(View.GONE);
                couponList.addFooterView(footerView);
            } else {
                footerView.setVisibility(View.GONE);
            }

            // With more than 7 rows the footer shows the loading bar while the page is fetched.
            if ((couponList.getFooterViewsCount() > 0) && currentState.coupons.size() > 7) {
                footerView.setVisibility(View.VISIBLE);
                loadMoreBar.setVisibility(View.VISIBLE);
                loadMoreNull.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Deletes one coupon through U.B.2; it must be executed with an Integer array whose first
     * entry is the coupon id and whose second is sent as downType, and on success it removes the
     * row at deleteIndex from the current tab.
     */
    @SuppressWarnings("all")
    final class DeleteCouponTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            final long uid = AppNavigator.INSTANCE.getUser().userID;
            final Integer[] ids = (Integer[]) params;
            final int couponID = ids[0];
            final int downType = ids[1];

            JsonObject jsobj = new JsonObject();
            jsobj.addProperty("downID", couponID);
            jsobj.addProperty("userID", uid);
            jsobj.addProperty("downType", downType);
            StateCode sc = JsonHelper.json2Bean(ApiConnector.request("U.B.2", jsobj.toString()), StateCode.class);
            return sc;
        }

        protected void onCancelled() {
        }

        @Override
        protected final void onPreExecute() {
            // Replaces progressDialog, so onPostExecute dismisses this dialog and not a load
            // dialog.
            progressDialog = ProgressDialog.show(TicketPackActivity.this, "", "请稍候", true, true,
                    new DownloadTaskCancelListener(this));
        }

        protected final void onPostExecute(Object result) {
            final StateCode sc = (StateCode) result;
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if ((sc != null) && (1 == sc.code)) {
                // Removing one row shifts the list, so nextStart goes back by one: with pages 1
                // and 9 loaded nextStart is 17, and after one delete the next request starts at
                // 16.
                currentState.coupons.remove(deleteIndex);
                --currentState.total;
                adapter.notifyDataSetChanged();
                --currentState.nextStart;
                if (0 == currentState.total) {
                    if (0 == currentState.filter) {
                        emptyText.setVisibility(View.VISIBLE);
                        addButton.setVisibility(View.VISIBLE);
                        emptyText.setText("你的券包空空的!");
                        addButton.setOnClickListener(new TicketPackExitClickListener(TicketPackActivity.this));
                    } else if (1 == currentState.filter) {
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText("找个商家去使用[东阳哄]吧!\n（商家完成确认，贝壳+3）");
                        addButton.setVisibility(View.GONE);
                    } else if (2 == currentState.filter) {
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText("找个商家去使用[东阳哄]吧!");
                        addButton.setVisibility(View.GONE);
                    }
                } else {
                    emptyText.setVisibility(View.GONE);
                    addButton.setVisibility(View.GONE);
                }
            }

            // Refills a list that a delete left under a page: 8 shown of 12, one deleted, leaves 7
            // of 11 and starts a load from nextStart; a failed delete also reaches this check.
            if ((currentState.coupons.size() >= 8) || loadingMore
                    || (currentState.coupons.size() >= currentState.total)) {
                return;
            }

            loadingMore = true;
            new LoadPackTask().execute(new PackItem[]{currentState});
        }
    }
}
