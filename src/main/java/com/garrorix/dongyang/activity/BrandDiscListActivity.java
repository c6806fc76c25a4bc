/*
 * Lists the discount coupons of one brand. onCreate reads the brand id and name from the intent
 * extras, binds an initially empty list to CouponAdapter and starts BrandDetailTask. The task
 * sends the city, user and brand ids as JSON to the "B.0.5" API and parses the reply into
 * BrandDetail. onResult then appends the coupons to the list the adapter shares, or shows a toast.
 */
package com.garrorix.dongyang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.adapter.CouponAdapter;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.widget.LoadingTask;
import com.garrorix.zkxlib.beans.BrandDetail;
import com.garrorix.zkxlib.beans.DiscountCoupons;
import com.garrorix.zkxlib.net.ApiConnector;
import com.garrorix.zkxlib.json.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class BrandDiscListActivity extends ExActivity {

	private List<DiscountCoupons> discounts;
	private CouponAdapter discountAdapter;
	private ListView resultList;
	private TextView titleView;
	/**
	 * Stays 0 when the intent has no extras, and is then sent to the server unchanged.
	 */
	private int brandId = 0;
	private String brandName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.brand_disc_list);

		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			this.brandId = bundle.getInt("brandID");
			this.brandName = bundle.getString("brandName");
		}
		/* ListView */
		titleView = (TextView)this.findViewById(R.id.tvResultTitle);
		titleView.setText(brandName);
		resultList = (ListView) this.findViewById(R.id.lvSearchResult);
		LayoutInflater loadInflater = LayoutInflater.from(this);

		View footerView = loadInflater.inflate(
				R.layout.load_null_footer20, null);
		resultList.setFooterDividersEnabled(false);
		resultList.addFooterView(footerView);

		// The adapter is given this same list instance, so filling it in onResult and calling
		// notifyDataSetChanged is enough to show new rows.
		this.discounts = new ArrayList<DiscountCoupons>();
		discountAdapter = new CouponAdapter(this, discounts);

		resultList.setAdapter(discountAdapter);

		(new BrandDetailTask(this)).execute();
	}
	
	private final class BrandDetailTask extends LoadingTask {
		
		@Override
		public final void onResult(final Object obj) {
			BrandDetail rlt = (BrandDetail) obj;
			// A code of 1 marks success. On failure the server's own message is shown when it is
			// non-empty; otherwise, including a null result, the generic load_fail string is
			// shown.
			if (rlt != null && rlt.code == 1) {
				discounts.addAll(rlt.list);
				discountAdapter.notifyDataSetChanged();
			} else if (rlt != null && rlt.msg != null && rlt.msg.length() != 0) {
				AppNavigator.showToast(rlt.msg);
			} else {
				AppNavigator.showToast(AppNavigator.INSTANCE
						.getFormattedString(R.string.load_fail));
			}
		}

		@Override
		public final Object doInBackground(Object... params) {

			long userID =  AppNavigator.INSTANCE.getUser().userID;
			int cityID =  AppNavigator.INSTANCE.getUser().cityID;

			// The request body combines the current user's city and user ids with the brand id
			// taken from the extras.
			JsonObject in_json = new JsonObject();
			in_json.addProperty("cityID", cityID);
			in_json.addProperty("userID", userID);
			in_json.addProperty("brandID", brandId);

			return JsonHelper.json2Bean(ApiConnector.request("B.0.5",
					in_json.toString()), BrandDetail.class);
		}

		public BrandDetailTask(Activity context) {
			super(context);
		}
	}
}
