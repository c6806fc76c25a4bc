/*
 * Loads the user's merchant list from the server in pages of eight and shows it in a
 * pull-to-refresh list. A footer under the list reports loading, more, full, empty or retry.
 * onCreate builds the views and sets the shared reloadPending flag, so the next onResume resets
 * the paging state and starts MerchantLoadTask; only a successful load clears the flag. The task
 * builds its request from the stored user, city and last location. Its onPostExecute merges the
 * page according to loadMode, then sets footerState, the footer text, the map button and the empty
 * hint.
 */
package com.garrorix.dongyang.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.adapter.MerchantAdapter;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.util.LocationHolder;
import com.garrorix.dongyang.widget.PullToRefreshListView;
import com.garrorix.zkxlib.beans.Merchant;
import com.garrorix.zkxlib.json.JsonHelper;
import com.garrorix.zkxlib.net.ApiConnector;

import java.util.ArrayList;
import java.util.List;

public class UserAttActivity extends ExActivity {

	PullToRefreshListView listView;
	List<Merchant> merchants;
	private MerchantAdapter adapter;
	private TextView showOnMapButton;

	public View footerView;
	public TextView footerText;
	public ProgressBar footerProgress;

	/**
	 * Set just before onResume starts a MerchantLoadTask and cleared at the end of its
	 * onPostExecute; onResume neither resets nor reloads while it is true.
	 */
	boolean loading;
	/**
	 * One-based start index sent as "start"; it begins at 1, so after N items have loaded it holds
	 * N + 1.
	 */
	int loadedCount;
	private TextView emptyHintView;
	/**
	 * Chooses how onPostExecute merges a page: 1 and 2 replace the list, 3 appends, and a failed
	 * load sets 5.
	 */
	int loadMode;
	private int totalCount;
	/**
	 * Footer state set by onPostExecute: 1 more pages, 3 all loaded, 4 empty; onResume sets 5 so
	 * that a failed first load hides the footer instead of offering a retry.
	 */
	int footerState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_user_att);
		listView = (PullToRefreshListView) findViewById(R.id.user_att);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.listview_footer, null);
		footerText = (TextView) footerView
				.findViewById(R.id.listview_foot_more);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.listview_foot_progress);
		showOnMapButton = (TextView) findViewById(R.id.btnShowOnMap);
		listView.addFooterView(footerView);

		emptyHintView = (TextView) findViewById(R.id.tvNullHint);

		merchants = new ArrayList<Merchant>();
		adapter = new MerchantAdapter(this, merchants);
		listView.setAdapter(adapter);
		showOnMapButton.setOnClickListener(new UserAttMapClickListener(this));

		listView.setOnItemClickListener(new UserAttItemClickListener(this));
		listView.setOnScrollListener(new UserAttScrollListener(this));
		// Makes the first onResume load the list.
		CrashApplication.flags.reloadPending = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paging state is reset only when a reload is pending and no load is running. The flag is
		// cleared only after a successful load, so a failed load is retried on the next resume.
		if (CrashApplication.flags.reloadPending && !loading) {
			loadedCount = 1;
			totalCount = 0;
			loadMode = 1;
			footerState = 5;
			merchants.clear();
			adapter.notifyDataSetChanged();
			footerText.setText(getResources().getString(R.string.load_ing));
			footerText.setVisibility(TextView.VISIBLE);
			loading = true;
			new MerchantLoadTask().execute(loadedCount);
			return;
		}
	}

	public final class MerchantLoadTask extends AsyncTask<Integer, Void, Merchant> {
		final UserAttActivity activity = UserAttActivity.this;
		@Override
		protected final Merchant doInBackground(Integer... params) {
			// With no known location both coordinates become -1, and a reading of exactly 0 is
			// also turned into -1; -1 means lng and lat are left out of the request.
			double longtitude = LocationHolder.lastLocation == null ? -1 : LocationHolder.lastLocation.getLongitude();
			double latitude = LocationHolder.lastLocation == null ? -1 : LocationHolder.lastLocation.getLatitude();
			long userID = AppNavigator.INSTANCE.getUser().userID;
			int cityID = AppNavigator.INSTANCE.getUser().cityID;
			longtitude = longtitude == 0 ? -1 : longtitude;
			latitude = latitude == 0 ? -1 : latitude;
			int start = params[0];
			JsonObject jsondata = new JsonObject();
			jsondata.addProperty("cityID", cityID);
			jsondata.addProperty("userID", userID);
			// Page size; onPostExecute treats a page with fewer than 8 items as the last one.
			jsondata.addProperty("rows", 8);
			jsondata.addProperty("start", start);
			if (-1 != longtitude)
				jsondata.addProperty("lng", longtitude);
			if (-1 != latitude)
				jsondata.addProperty("lat", latitude);

			String outs = "area,ico,add,coupons,discounts,cats,dists, isCoup, isCard, isUnion, isMenu";
			if (!"".equals(outs))
				jsondata.addProperty("outs", outs);
			String data = ApiConnector.request("U.L.1", jsondata.toString());
			Merchant merchant = JsonHelper.json2Bean(data, Merchant.class);
			// An empty list replaces a missing one, so onPostExecute can call size() on any
			// non-null result.
			if (merchant != null) {
				if (merchant.list == null)
					merchant.list = new ArrayList<Merchant>();
			}
			return merchant;
		}

		@Override
		protected final void onPostExecute(Merchant merchant) {
			// Only code 1 counts as success; a null result or any other code takes the failure
			// branch.
			if (merchant != null && 1 == merchant.code) {
				// Drops any retry listener that an earlier failure left on the footer.
				footerText.setOnClickListener(null);
				CrashApplication.flags.reloadPending = false;
				totalCount = merchant.total;

				int size = merchant.list.size();
				switch (loadMode) {
				// 下拉刷新
				case 1:
				case 2:
					loadedCount += size;
					merchants.clear();
					merchants.addAll(merchant.list);
					listView.updateHeader();
					break;

				// 加载更多
				case 3:
					loadedCount += size;
					merchants.addAll(merchant.list);
					break;
				}

				if (merchants.size() == 0) {
					footerState = 4;
					footerText.setText(R.string.load_empty);
					footerText.setVisibility(TextView.INVISIBLE);
					adapter.notifyDataSetChanged();
				} else {
					// More pages exist only if this page was full and the count has not reached
					// the total. Example: total 20, after pages of 8 and 8 loadedCount is 17, 16
					// != 20, so more; a third page of 4 is short, so full. With total 16 the
					// second page gives 16 == 16, so full.
					if ((size == 8) && ((loadedCount - 1) != totalCount)) {
						footerState = 1;
						adapter.notifyDataSetChanged();
						footerText.setText(R.string.load_more);
					} else {
						footerState = 3;
						adapter.notifyDataSetChanged();
						footerText.setText(R.string.load_full);
						footerText.setVisibility(TextView.VISIBLE);
					}
				}

				// The map button and empty hint follow the same count as the footer, and an empty
				// list sets the empty footer again here.
				if (merchants.size() > 0) {
					showOnMapButton.setVisibility(View.VISIBLE);
					emptyHintView.setVisibility(View.GONE);
				} else {
					showOnMapButton.setVisibility(View.GONE);
					emptyHintView.setVisibility(TextView.VISIBLE);
					footerState = 4;
					footerText.setText(R.string.load_empty);
					footerText.setVisibility(TextView.INVISIBLE);
				}
			} else {
				// The server's message is shown when present; otherwise the generic load-failure
				// text.
				if (merchant != null && merchant.msg.length() != 0) {
					AppNavigator.showToast(merchant.msg);
				} else {
					AppNavigator.showToast(getString(R.string.load_fail));
				}
				// 加载失败
				// A failed reload puts the header back, as a successful one does.
				if (loadMode != 3)
					listView.updateHeader();
				loadMode = 5;
			}

			// Only failures reach here. While footerState is still 5 from onResume the footer is
			// hidden; after an earlier success the footer offers a tap to retry.
			if (loadMode == 5) {
				if (footerState == 5) {
					footerText.setVisibility(TextView.INVISIBLE);
				} else {
					footerText.setText("点击重新加载更多");
					footerText.setOnClickListener(new UserAttRetryClickListener(this));
				}
			}
			footerProgress.setVisibility(View.GONE);
			// Cleared after every view update, so a later onResume may start a new reload.
			loading = false;
		}

	}

}
