/*
 * Shows one merchant's cards in a list. onCreate reads the merchant id and name from the intent
 * extras, adds a footer (and, on request, a header bar), binds a CardAdapter over the cards list,
 * then starts CardListTask. The task sends the merchant, user and city ids to the API, parses the
 * reply as CardVIP, and onResult either appends the returned list to cards and refreshes the
 * adapter, or shows a toast. The adapter and the task share the cards list, so the adapter must be
 * bound before the task runs.
 */
package com.garrorix.dongyang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.adapter.CardAdapter;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.widget.LoadingTask;
import com.garrorix.zkxlib.net.ApiConnector;
import com.garrorix.zkxlib.beans.CardVIP;
import com.garrorix.zkxlib.json.JsonHelper;

import java.util.ArrayList;

public class MerCardListActivity extends ExActivity {

	int merId = 0;
	String merName = "";

	private CardAdapter adapter;
	private ArrayList<CardVIP> cards;
	private TextView titleView;
	private ListView listView;
	private RelativeLayout headerBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_disc_list);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A missing "merID" key gives 0 here; merName takes whatever getString returns, and
			// keeps its "" default only when there are no extras at all.
			merId = extras.getInt("merID");
			merName = extras.getString("merName");
		}

		titleView = (TextView) findViewById(R.id.tvResultTitle);
		titleView.setText(merName);

		listView = (ListView) findViewById(R.id.lvSearchResult);
		View footerView = LayoutInflater.from(this).inflate(
				R.layout.load_null_footer20, null);
		listView.addFooterView(footerView);

		// The header appears only when "showBar" is present and true; an absent key defaults to
		// false.
		if (extras != null && extras.getBoolean("showBar", false)) {
			View headerView = LayoutInflater.from(this).inflate(
					R.layout.header_show_bar, null);
			listView.addHeaderView(headerView);
			
			headerBar = (RelativeLayout) headerView.findViewById(R.id.btnOther);
			// Taps on the header's btnOther view go to CategoryClickListener.
			headerBar.setOnClickListener(new CategoryClickListener(this));
		}

		cards = new ArrayList<CardVIP>();
		adapter = new CardAdapter(this);
		adapter.setMid(merId);
		// onResult adds into this same cards object and then calls notifyDataSetChanged, so the
		// list reference must not be replaced after this point.
		adapter.setItems(cards);
		listView.setAdapter(adapter);

		CardListTask task = new CardListTask(this);
		task.execute(new Void[0]);

	}

	private final class CardListTask extends LoadingTask {
		public CardListTask(Activity activity) {
			super(activity);
		}

		@Override
		public Object doInBackground(Object... param) {
			// Reads the outer field when the task runs; onCreate has already set it before
			// execute.
			int merId = MerCardListActivity.this.merId;
			long userId = AppNavigator.INSTANCE.getUser().userID;
			int cityId = AppNavigator.INSTANCE.getUser().cityID;

			JsonObject bizInfo = new JsonObject();
			bizInfo.addProperty("userID", userId);
			bizInfo.addProperty("merID", merId);
			bizInfo.addProperty("cityID", cityId);

			String json = ApiConnector.request("M.1.17", bizInfo.toString());
			CardVIP cardResult = JsonHelper.json2Bean(json, CardVIP.class);
			return cardResult;
		}

		@Override
		public void onResult(Object result) {
			CardVIP cardResult = (CardVIP) result;

			// A code of 1 means success. A null result from a failed parse and any other code both
			// fall through to the toast branch.
			if (cardResult != null && 1 == cardResult.code) {
				cards.addAll(cardResult.list);
				adapter.notifyDataSetChanged();
			} else {
				// The server's own message is used when it is non-empty; otherwise the localized
				// load_fail string is shown.
				if (cardResult != null && cardResult.msg != null
						&& cardResult.msg.length() != 0) {
					AppNavigator.INSTANCE.showToast(cardResult.msg);
				} else {
					AppNavigator.INSTANCE.showToast(AppNavigator.INSTANCE
							.getFormattedString(R.string.load_fail));
				}
			}
		}
	}
}
