/*
 * Lists a brand's card offers. onCreate reads brandID and brandName, sets the title and the
 * item-click listener, then starts a LoadingTask. In the background it requests B.0.3 for that
 * brand, and in onResult it appends the detail's list2 to the list the adapter shows.
 */
package com.garrorix.dongyang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.adapter.CardListAdapter;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.widget.LoadingTask;
import com.garrorix.zkxlib.beans.BrandDetail;
import com.garrorix.zkxlib.beans.CardVIP;
import com.garrorix.zkxlib.json.JsonHelper;
import com.garrorix.zkxlib.net.ApiConnector;

import java.util.ArrayList;
import java.util.List;

/**
 * A brand's card offers, opened with brandID and brandName: the card list (list2) of the brand
 * detail.
 */
public class BrandCardListActivity extends ExActivity {

	List<CardVIP> cardList = new ArrayList<CardVIP>();
	private CardListAdapter adapter;
	/**
	 * Stays 0 when there are no extras; getInt without a default also gives 0 when brandID is
	 * absent.
	 */
	private int brandId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_disc_list);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			brandId = bundle.getInt("brandID");
			((TextView) findViewById(R.id.tvResultTitle)).setText(bundle.getString("brandName"));
		}
		ListView listView = (ListView) findViewById(R.id.lvSearchResult);
		adapter = new CardListAdapter(this, cardList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BrandCardItemClickListener(this));

		new CardListTask(this).execute();
	}

	private final class CardListTask extends LoadingTask {

		public CardListTask(Activity context) {
			super(context);
		}

		@Override
		public final Object doInBackground(Object... params) {
			JsonObject in_json = new JsonObject();
			in_json.addProperty("cityID", AppNavigator.INSTANCE.getUser().cityID);
			in_json.addProperty("userID", AppNavigator.INSTANCE.getUser().userID);
			in_json.addProperty("brandID", brandId);
			return JsonHelper.json2Bean(ApiConnector.request("B.0.3", in_json.toString()), BrandDetail.class);
		}

		@Override
		public final void onResult(Object obj) {
			BrandDetail result = (BrandDetail) obj;
			// Only list2 of the brand detail is used. A failed reply shows the server's message,
			// or load_fail when the message is empty.
			if (result.code == 1 && result.list2 != null) {
				cardList.addAll(result.list2);
				adapter.notifyDataSetChanged();
			} else if (result.msg != null && result.msg.length() != 0) {
				AppNavigator.showToast(result.msg);
			} else {
				AppNavigator.showToast(getString(R.string.load_fail));
			}
		}
	}
}
