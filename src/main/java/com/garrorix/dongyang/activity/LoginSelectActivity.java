/*
 * Lists the sites a user can pick for login. onCreate sets up a divider-less list with a footer,
 * an adapter over the merchants list and an item click listener, then starts LoadMerchantsTask.
 * That task requests the sites for the current user's city. On success it puts a built-in entry
 * first, appends the server's entries and refreshes the list; otherwise it shows a toast.
 */
package com.garrorix.dongyang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.adapter.CoopMerAdapter;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.CoopMer;
import com.garrorix.zkxlib.beans.CoopMerAll;
import com.garrorix.zkxlib.net.ApiConnector;
import com.garrorix.zkxlib.json.JsonHelper;

import java.util.ArrayList;

public class LoginSelectActivity extends ExActivity {

	private CoopMerAdapter merchantAdapter;
	private ListView merchantListView;
	/**
	 * Handed to the adapter in onCreate; LoadMerchantsTask.onResult fills this same list in place
	 * and then notifies the adapter.
	 */
	ArrayList<CoopMer> merchants;

	@Override
	public void onCreate(Bundle savedInstanceContext) {
		super.onCreate(savedInstanceContext);
		setContentView(R.layout.login_select);

		merchants = new ArrayList<CoopMer>();
		merchantListView = (ListView) this.findViewById(R.id.myList);
		merchantListView.setDivider(null);
		View footer = LayoutInflater.from(this).inflate(R.layout.load_null_footer20, null);
		merchantListView.setFooterDividersEnabled(false);
		// The footer is added before setAdapter, which older Android versions require for ListView
		// footers.
		merchantListView.addFooterView(footer);
		merchantAdapter = new CoopMerAdapter(this);
		merchantAdapter.setListView(merchantListView);
		merchantAdapter.setItems(merchants);

		merchantListView.setAdapter(merchantAdapter);
		merchantListView.setOnItemClickListener(new CoopMerItemClickListener(this));

		new LoadMerchantsTask(this).execute();
	}

	private final class LoadMerchantsTask extends com.garrorix.dongyang.widget.LoadingTask {

		@Override
		public final Object doInBackground(Object... args) {
			String duid = AppNavigator.DUID;
			// getUser() must already return a user, since its cityID goes into the request.
			int cityID = AppNavigator.INSTANCE.getUser().cityID;

			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("DUID", duid);
			jsonObject.addProperty("cityID", cityID);

			String content = ApiConnector.request("U.S1.1", jsonObject.toString());
			return JsonHelper.json2Bean(content, CoopMerAll.class);
		}

		public LoadMerchantsTask(Activity context) {
			super(context);
		}

		@Override
		public final void onResult(Object data) {
			CoopMerAll merAll = (CoopMerAll) data;

			// Only code 1 counts as success. The list then starts with a built-in entry with
			// siteID 0, which matches LoginOtherActivity's default site, followed by the server's
			// entries. For example, three returned sites give four rows.
			if (merAll != null && merAll.code == 1) {
				CoopMer merchant = new CoopMer();
				merchant.isGarrorix = true;
				merchant.siteID = 0;
				merchant.siteName = "东阳哄";
				merchants.add(merchant);
				merchants.addAll(merAll.list);
				merchantAdapter.notifyDataSetChanged();
			} else if (merAll != null && merAll.msg != null && merAll.msg.length() != 0) {
				AppNavigator.showToast(merAll.msg);
			} else {
				AppNavigator.showToast(AppNavigator.INSTANCE.getFormattedString(R.string.load_fail));
			}
		}
	}
}
