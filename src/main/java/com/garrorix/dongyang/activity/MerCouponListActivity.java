/*
 * Shows one merchant's discount coupons. It follows the same flow as the card list: onCreate takes
 * the merchant id and name from the extras, sets the title, adds a footer and binds a
 * CouponAdapter to the coupons list, then starts CouponListTask. The task posts the merchant, user
 * and city ids, plus an "outs" value, to the API and parses the reply as DiscountCoupons. onResult
 * appends the entries on success, or toasts the server message or a generic failure.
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
import com.garrorix.zkxlib.net.ApiConnector;
import com.garrorix.zkxlib.beans.DiscountCoupons;
import com.garrorix.zkxlib.json.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class MerCouponListActivity extends ExActivity {

    private int merId = 0;
    private String merName = "";
    
	private List<DiscountCoupons> coupons;
	private TextView titleView;
	private ListView listView;
	private CouponAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_disc_list);

		Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	// With extras present but no "merID" key, merId becomes 0 and the request below still
        	// runs with that id.
        	merId = extras.getInt("merID");
        	merName = extras.getString("merName");
        }
        
        titleView = (TextView) findViewById(R.id.tvResultTitle);
        titleView.setText(merName);
		
        listView = (ListView) findViewById(R.id.lvSearchResult);
        View footerView = LayoutInflater.from(this).inflate(R.layout.load_null_footer20, null);
        listView.addFooterView(footerView);
        
        coupons = new ArrayList<DiscountCoupons>();
        // The adapter receives the coupons list directly; onResult fills that list in place and
        // only then notifies.
        adapter = new CouponAdapter(this, coupons);
        listView.setAdapter(adapter);
        
        CouponListTask task = new CouponListTask(this);
        task.execute(new Void[0]);
	}
	
	private final class CouponListTask extends LoadingTask {
		public CouponListTask(Activity activity) {
			super(activity);
		}

		@Override
		public Object doInBackground(Object... param) {
			// Taken from the activity at run time, after onCreate has set it.
			int merId = MerCouponListActivity.this.merId;
			long userId = AppNavigator.INSTANCE.getUser().userID;
			int cityId = AppNavigator.INSTANCE.getUser().cityID;

			JsonObject bizInfo = new JsonObject();
			bizInfo.addProperty("userID", userId);
			bizInfo.addProperty("merID", merId);
			bizInfo.addProperty("cityID", cityId);
			bizInfo.addProperty("outs", "title");

			String json = ApiConnector.request("M.1.16", bizInfo.toString());
			DiscountCoupons response = JsonHelper.json2Bean(json, DiscountCoupons.class);
			return response;
		}

		@Override
		public void onResult(final Object result) {

			DiscountCoupons response = (DiscountCoupons)result;
			// Success requires a non-null response with code 1; only then is response.list read.
			if (response != null && 1 == response.code) {
				coupons.addAll(response.list);
				adapter.notifyDataSetChanged();
					
			} else {
				// A non-empty server message is preferred; a null response or an empty message
				// falls back to the load_fail string.
				if (response != null && response.msg != null
						&& response.msg.length() != 0) {
					AppNavigator.INSTANCE.showToast(response.msg);
				} else {
					AppNavigator.INSTANCE.showToast(AppNavigator.INSTANCE.getFormattedString(R.string.load_fail));
				}
			}
		}
	}
}
