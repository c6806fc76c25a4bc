/*
 * Lets the user tick cards from a list and save the selection. onCreate starts
 * SelectableCardsLoadTask, which fetches the cards once and fills the adapter's backing list.
 * CreditCardSubmitTask reads selectedIds when it runs, so that field must be set before the task
 * starts. On success it finishes any open credit card screen registered in AppNavigator, starts
 * that screen again and closes itself.
 */
package com.garrorix.dongyang.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.adapter.CreditCardGridAdapter;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.widget.ProgressTask;
import com.garrorix.zkxlib.beans.CreditCard;
import com.garrorix.zkxlib.beans.StateCode;
import com.garrorix.zkxlib.net.ApiConnector;
import com.garrorix.zkxlib.json.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class CreditCardSActivity extends ExActivity {

	private ListView listView;

	/**
	 * 选择卡的Adapter
	 */
	private CreditCardGridAdapter adapter;

	/**
	 * 保存所有的信用卡
	 */
	List<CreditCard> cards;

	private ImageView sureButton;

	/**
	 * 选择的卡片id，多选使用逗号隔开
	 */
	String selectedIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creditcard_select);

		listView = (ListView) findViewById(R.id.lv_credit_card);
		sureButton = (ImageView) findViewById(R.id.card_sure);

		View footerView = LayoutInflater.from(this).inflate(
				R.layout.load_null_footer20, null);
		listView.addFooterView(footerView);

		cards = new ArrayList<CreditCard>();
		adapter = new CreditCardGridAdapter(this, cards);
		listView.setAdapter(adapter);

		sureButton.setOnClickListener(new CreditCardSubmitListener(this));

		SelectableCardsLoadTask task = new SelectableCardsLoadTask(this);
		task.execute();
	}

	/**
	 * 将选中卡片的id用逗号拼接起来
	 */
	static String getSelectedIds(CreditCardSActivity activity) {
		// Example: cards 3 and 7 have isSel 1, which builds "3,7,". The trailing comma is removed,
		// giving "3,7". With nothing ticked no comma exists and the result is an empty string.
		StringBuilder builder = new StringBuilder(200);
		for (CreditCard card : activity.cards) {
			if (1 == card.isSel) {
				builder.append(card.id);
				builder.append(",");
			}
		}
		if (-1 != builder.lastIndexOf(",")) {
			builder.deleteCharAt(builder.lastIndexOf(","));
		}
		return builder.toString();
	}

	final class SelectableCardsLoadTask extends ProgressTask {
		protected final Object doInBackground(Object... paramsArray) {
			long userId = AppNavigator.INSTANCE.getUser().userID;
			int cityId = AppNavigator.INSTANCE.getUser().cityID;

			// The request sends only the user and city ids; the response is parsed as CreditCard,
			// whose own list field holds the cards.
			String operate = "S.0.10";
			JsonObject args = new JsonObject();
			args.addProperty("userID", userId);
			args.addProperty("cityID", cityId);
			String jsonArgs = args.toString();
			return JsonHelper.json2Bean(ApiConnector.request(operate, jsonArgs), CreditCard.class);
		}

		public SelectableCardsLoadTask(Context context) {
			super(context);
		}

		@Override
		protected final void onPostExecute(Object resultRaw) {
			CreditCard result = (CreditCard) resultRaw;

			super.onPostExecute(result);

			// On failure nothing is shown and the list stays empty.
			if (result != null
					&& 1 == result.code) {
				Log.i("Tracer", "success");
				cards.addAll(result.list);
				adapter.notifyDataSetChanged();
			}

		}
	}

	final class CreditCardSubmitTask extends ProgressTask {
		public CreditCardSubmitTask(Context context) {
			super(context, true, "", "");
		}

		@Override
		protected final Object doInBackground(Object... paramsArray) {
			long userId = AppNavigator.INSTANCE.getUser().userID;
			// The field is read at run time, not when the task was built.
			String ids = selectedIds;

			String operate = "U.L.16";
			JsonObject args = new JsonObject();
			args.addProperty("userID", userId);
			args.addProperty("cardIDs", ids);
			String jsonArgs = args.toString();
			return JsonHelper.json2Bean(ApiConnector.request(operate, jsonArgs), StateCode.class);
		}

		@Override
		protected final void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected final void onPostExecute(Object resultRaw) {
			StateCode result = (StateCode) resultRaw;
			super.onPostExecute(result);

			if (result != null
					&& 1 == result.code) {
				
				/**
				 * 关闭已存在的31号界面，然后重新打开
				 */
				if (AppNavigator.INSTANCE.iAllActi.get(AppNavigator.ACTIVITY_IDX_CREDITCARD) != null) {
					AppNavigator.INSTANCE.iAllActi.get(AppNavigator.ACTIVITY_IDX_CREDITCARD).finish();
				}
				// The credit card screen is reopened only after a successful save, and this screen then closes
				// itself.
				AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_CREDITCARD, null);

				finish();
			} else if (result != null) {
				Toast.makeText(CreditCardSActivity.this, result.msg, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
