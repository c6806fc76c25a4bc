/*
 * Lists a brand's branches. onCreate reads brandID and brandName, sets the title and listeners,
 * and starts a LoadingTask. The task sends request M.0.2 with the brand name as the key and the
 * user's city, id and location. onResult keeps only the merchants whose brandID equals the opened
 * brand and adds them to the list the adapter shows.
 */
package com.garrorix.dongyang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.adapter.MerchantAdapter;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.util.LocationHolder;
import com.garrorix.dongyang.widget.LoadingTask;
import com.garrorix.zkxlib.beans.BrandMerchants;
import com.garrorix.zkxlib.beans.Merchant;
import com.garrorix.zkxlib.json.JsonHelper;
import com.garrorix.zkxlib.net.ApiConnector;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌所有门店，opened with brandID and brandName. The branches are the merchants of that brand
 * which a search for the brand name finds.
 */
public class BrandBranchActivity extends ExActivity {

	List<Merchant> merchantList = new ArrayList<Merchant>();
	private MerchantAdapter adapter;
	/**
	 * Stays -1 when no extras are given; the filter then keeps only merchants whose brandID is -1.
	 */
	private int brandId = -1;
	private String brandName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.branch_groupon);
		handler = new BrandBranchHandler(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			brandId = bundle.getInt("brandID", -1);
			brandName = bundle.getString("brandName", "");
		}
		((TextView) findViewById(R.id.tvResultTitle)).setText(brandName);
		findViewById(R.id.btnShowOnMap).setOnClickListener(new BrandBranchMapClickListener(this));

		ListView listView = (ListView) findViewById(R.id.lvSearchResult);
		adapter = new MerchantAdapter(this, merchantList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BrandBranchItemClickListener(this));

		new BranchLoadTask(this).execute();
	}

	private final class BranchLoadTask extends LoadingTask {

		public BranchLoadTask(Activity context) {
			super(context);
		}

		@Override
		public final Object doInBackground(Object... params) {
			JsonObject in_json = new JsonObject();
			in_json.addProperty("cityID", AppNavigator.INSTANCE.getUser().cityID);
			in_json.addProperty("userID", AppNavigator.INSTANCE.getUser().userID);
			// Only one request is made, for up to 30 matches from start 1. The brand filter runs
			// afterwards, so fewer than 30 rows may appear.
			in_json.addProperty("rows", 30);
			in_json.addProperty("start", 1);
			in_json.addProperty("lng", (LocationHolder.lastLocation == null) ? -1 : LocationHolder.lastLocation.getLongitude());
			in_json.addProperty("lat", (LocationHolder.lastLocation == null) ? -1 : LocationHolder.lastLocation.getLatitude());
			in_json.addProperty("key", brandName);
			in_json.addProperty("outs", "area,ico,add,coupons,discounts,cats,dists,CPP, isCoup, isCard, isUnion, isMenu");
			return JsonHelper.json2Bean(ApiConnector.request("M.0.2", in_json.toString()), BrandMerchants.class);
		}

		@Override
		public final void onResult(Object obj) {
			BrandMerchants result = (BrandMerchants) obj;
			if (result.code == 1 && result.list != null) {
				// The name may match other merchants too; only this brand's are its branches.
				for (Merchant merchant : result.list) {
					// For example, if brandId is 7 and the search returns merchants of brands 7, 7
					// and 12, two rows are shown.
					if (merchant.brandID == brandId)
						merchantList.add(merchant);
				}
				adapter.notifyDataSetChanged();
			} else if (result.msg != null && result.msg.length() != 0) {
				AppNavigator.showToast(result.msg);
			} else {
				AppNavigator.showToast(getString(R.string.load_fail));
			}
		}
	}
}
