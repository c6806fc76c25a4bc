/*
 * Lists the stores for a deal. onCreate sets the title and listeners, then starts one LoadingTask.
 * In the background the task searches merchants by merName with the user's city, id and last
 * location. In onResult it appends them to the list the adapter shares and refreshes it.
 */
package com.garrorix.dongyang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.garrorix.dongyang.R;
import com.garrorix.dongyang.adapter.MerchantAdapter;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.util.LocationHolder;
import com.garrorix.dongyang.widget.LoadingTask;
import com.garrorix.zkxlib.api.ApiClient;
import com.garrorix.zkxlib.beans.Merchant;

import java.util.ArrayList;
import java.util.List;

/**
 * The stores where a deal without a merchant of its own can be used, opened by the Grab screen's
 * store button with grouponID, merName and objType. The stores are the merchants found under
 * merName, which is also the title.
 */
public class BranchGrouponActivity extends ExActivity {

	/**
	 * The adapter holds this same list, so changes show only after notifyDataSetChanged.
	 */
	List<Merchant> merchants = new ArrayList<Merchant>();
	private MerchantAdapter adapter;
	private String merName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.branch_groupon);
		handler = new BranchGrouponHandler(this);

		Bundle bundle = getIntent().getExtras();
		// Without the extra, merName stays empty, so both the title and the search key are empty.
		if (bundle != null && bundle.getString("merName") != null) {
			merName = bundle.getString("merName");
		}
		((TextView) findViewById(R.id.tvResultTitle)).setText(merName);
		findViewById(R.id.btnShowOnMap).setOnClickListener(new BranchGrouponMapClickListener(this));

		ListView listView = (ListView) findViewById(R.id.lvSearchResult);
		adapter = new MerchantAdapter(this, merchants);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BranchGrouponItemClickListener(this));

		new BranchLoadTask(this).execute();
	}

	private final class BranchLoadTask extends LoadingTask {

		public BranchLoadTask(Activity context) {
			super(context);
		}

		@Override
		public final Object doInBackground(Object... params) {
			// When no location is known yet, -1 is sent for both longitude and latitude.
			return ApiClient.searchMerchants(AppNavigator.INSTANCE.getUser().cityID,
					AppNavigator.INSTANCE.getUser().userID, merName,
					(LocationHolder.lastLocation == null) ? -1 : LocationHolder.lastLocation.getLongitude(),
					(LocationHolder.lastLocation == null) ? -1 : LocationHolder.lastLocation.getLatitude(),
					-1, -1, 1, -1, "");
		}

		@Override
		public final void onResult(Object obj) {
			Merchant result = (Merchant) obj;
			// A code other than 1 or a null list adds nothing. The server's message is shown if it
			// has one, otherwise load_fail.
			if (result.code == 1 && result.list != null) {
				merchants.addAll(result.list);
				adapter.notifyDataSetChanged();
			} else if (result.msg != null && result.msg.length() != 0) {
				AppNavigator.showToast(result.msg);
			} else {
				AppNavigator.showToast(getString(R.string.load_fail));
			}
		}
	}
}
