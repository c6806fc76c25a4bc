/*
 * Shows an item's name, count and total price taken from intent extras, then drives a
 * pay-then-verify flow. PaymentSubmitTask sends the object, merchant, amount and source to the
 * server; on success it stores the returned tradeNo, and callAlipay opens WebActivity with a URL
 * built from that number. Once markPaymentStarted has set payReady to 2, each onResume with a
 * nonzero AppNavigator.MY_PID runs QueryOrderTask for tradeNo. When the order reports paid, the
 * branch chosen by paymentFrom sets static flags on other screens before this activity finishes.
 */
package com.garrorix.dongyang.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.NWKit.com.nwkit.NWView;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.widget.LoadingTask;
import com.garrorix.zkxlib.api.ApiClient;
import com.garrorix.zkxlib.beans.Order;
import com.garrorix.zkxlib.beans.OrderState;
import com.garrorix.zkxlib.json.JsonHelper;
import com.garrorix.zkxlib.net.ApiConnector;

public class PaymentActivity extends ExActivity {

	private RelativeLayout alipayButton;
	private int objId;
	private int merchantId;
	int objType;
	private int objCount;
	private int price;
	/**
	 * Origin code from PAYMENT_FROM; QueryOrderTask switches on 256, 260, 261 and 262, and any
	 * other value, including the default -1, only finishes the activity.
	 */
	int paymentFrom;
	private int source;
	private int sourceId;
	ProgressDialog progressDialog;
	/**
	 * Stays 1 until markPaymentStarted sets it to 2; nothing here sets it back.
	 */
	int payReady;
	/**
	 * Trade number from the order-creation response; it is empty until then and is read by
	 * callAlipay and QueryOrderTask.
	 */
	String tradeNo;

	private String subject = "商品名称";

	private String body = "商品描述";

	// 商品金额
	private String priceText = "";

	/**
	 * These defaults last only when the intent has no extras. With extras, onCreate overwrites
	 * every field it reads, so missing int keys give 0 (or the stated default) and missing string
	 * keys give null.
	 */
	public PaymentActivity() {
		this.objId = -1; 
		this.merchantId = -1;
		this.objType = 6;
		this.objCount = 1;
		this.price = 0;
		this.paymentFrom = -1;
		this.source = 0;
		this.sourceId = 0;
		this.progressDialog = null;
		this.payReady = 1;
		this.tradeNo = "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.payment);

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			this.paymentFrom = bundle.getInt("PAYMENT_FROM");
			this.objId = bundle.getInt("PAYMENT_OBJID");
			this.merchantId = bundle.getInt("PAYMENT_MERID", 0);
			this.objType = bundle.getInt("PAYMENT_OBJTYPE");
			this.objCount = bundle.getInt("PAYMENT_OBJCOUNT");
			this.subject = bundle.getString("PAYMENT_PARAM_SUBJECT");
			this.body = bundle.getString("PAYMENT_PARAM_BODY");
			this.price = bundle.getInt("PAYMENT_PARAM_PRICE", 0);
			this.source = bundle.getInt("PAYMENT_SOURCE", 0);
			this.sourceId = bundle.getInt("PAYMENT_SOURCEID", 0);
			// The price is an integer that is multiplied by the count and shown divided by 100.
			// For example, price 1250 with count 2 gives 2500 / 100.0 = 25.0 before formatting.
			// With price 0 the text stays empty.
			if (this.price!=0) {
				this.priceText = AppNavigator.INSTANCE.formatPrice(Double.valueOf(this.price * this.objCount / 100.0));
			}
			

			Log.i("garrorix", "objID: "+ this.objId);
			Log.i("garrorix", "merID: "+ this.merchantId);
			Log.i("garrorix", "subject: "+ this.subject);

			Log.i("garrorix", "source: "+ this.source);
			Log.i("garrorix", "sourceID: "+ this.sourceId);
		}
		TextView tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvPrice.setText(AppNavigator.INSTANCE.getFormattedString(R.string.pay_much, new Object[] { priceText }));
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(subject);
		TextView tvCount = (TextView) findViewById(R.id.tvCount);
		tvCount.setText("*"+objCount);
		alipayButton = (RelativeLayout) findViewById(R.id.alipayWapBtn);
		
		alipayButton.setOnClickListener(new PaymentClickListener(this));
		
		handler = new PaymentResultHandler(this);
	}

	/** Flags that payment was started, so onResume queries the order state. */
	void markPaymentStarted() {
		this.payReady = 2;
	}

	/** Opens the payment page (WebActivity) of the order in tradeNo. */
	void callAlipay() {
		Bundle bundle = new Bundle();
		// tradeNo must already hold the created order's number; PaymentSubmitTask sets it just
		// before calling this method.
		bundle.putString("web_url", ApiClient.getPaymentStatus(AppNavigator.INSTANCE.getUser().userID, tradeNo));
		bundle.putInt("soure_act", AppNavigator.ACTIVITY_IDX_PAYMENT);
		AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_WEBACTIVITY, bundle);
	}

	/**
	 * Nulling the field makes repeat calls do nothing, and any exception from dismiss is printed
	 * rather than thrown.
	 */
	void dismissProgressDialog() {
		try {
			if (this.progressDialog != null) {
				this.progressDialog.dismiss();
				this.progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because payReady is not reset here, every resume after payment has started re-queries
		// the order, including each return from the payment page.
		if ((AppNavigator.MY_PID != 0) && (payReady == 2)) {
			new QueryOrderTask(this).execute(new Void[0]);
		}
	}

	final class PaymentSubmitTask extends LoadingTask {

		public PaymentSubmitTask(Activity context) {
			super(context);
		}

		@Override
		public final Object doInBackground(Object... params) {
			Order value = null;
			int cityID = AppNavigator.INSTANCE.getUser().cityID;
			long userID = AppNavigator.INSTANCE.getUser().userID;
			int objID = PaymentActivity.this.objId;
			int objType = PaymentActivity.this.objType;
			int objCount = PaymentActivity.this.objCount;
			int merID = PaymentActivity.this.merchantId;
			// The amount sent is the same price times count shown in onCreate, before the division
			// by 100.
			int amount = PaymentActivity.this.price
					* PaymentActivity.this.objCount;
			int source = PaymentActivity.this.source;
			int sourceID = PaymentActivity.this.sourceId;
			JsonObject jsonRequest = new JsonObject();
			jsonRequest.addProperty("userID", userID);
			jsonRequest.addProperty("cityID", cityID);
			jsonRequest.addProperty("objID", objID);
			jsonRequest.addProperty("objType", objType);
			jsonRequest.addProperty("objCount", objCount);
			jsonRequest.addProperty("inMerID", merID);
			jsonRequest.addProperty("amount", amount);
			jsonRequest.addProperty("source", source);
			jsonRequest.addProperty("sourceID", sourceID);
			String json = ApiConnector.request("P.B.1", jsonRequest.toString());
			value = (Order) JsonHelper.json2Bean(json, Order.class);
			return value;

		}

		@Override
		public final void onResult(Object result) {
			Order value = (Order) result;
			if (value != null) {
				// Only codes 1 and 32 are acted on. Code 1 stores tradeNo before calling
				// callAlipay, because that method reads the field.
				if (value.code == 1) {
					PaymentActivity.this.tradeNo = value.tradeNo;
					callAlipay();
				}
				if (value.code == 32) {
					AppNavigator.showToast(value.msg, new Object[0]);
				}
			} else {
				AppNavigator.showToast(PaymentActivity.this
						.getString(R.string.create_order_fail),
						new Object[0]);
			}
		}
	}

	private final class QueryOrderTask extends LoadingTask {
		public QueryOrderTask(Activity context) {
			super(context);
		}

		@Override
		public final Object doInBackground(Object... params) {
			String orderID = PaymentActivity.this.tradeNo;
			int cityID = AppNavigator.INSTANCE.getUser().cityID;
			
			JsonObject jsonRequest = new JsonObject();
			jsonRequest.addProperty("tradeNo", orderID);
			jsonRequest.addProperty("cityID", cityID);
			
			String json = ApiConnector.request("P.B.2", jsonRequest.toString());
			OrderState orderState = (OrderState) JsonHelper.json2Bean(json, OrderState.class);
						
			return orderState;
		}

		@Override
		public final void onResult(Object result) {
			OrderState orderState = (OrderState) result;
			// Nothing happens unless the query succeeded and isPaid is 1, so an unpaid order
			// leaves this screen open.
			if ((orderState != null) && (orderState.code == 1)) {
				if (orderState.isPaid == 1) {
					switch (PaymentActivity.this.paymentFrom) {
					case 260:
						NWView.needGroupRefresh = true;
						// Also finishes the activity stored at entry 35 of iAllActi, if there is
						// one, in addition to this one.
						Activity groupPurchaseDetalis = (Activity) AppNavigator.INSTANCE.iAllActi
								.get(35);
						if (groupPurchaseDetalis != null) {
							groupPurchaseDetalis.finish();
						}
						break;
					case 261:
						GrabActivity.pendingCoupon = true;
						// A paid object of type 6 hands the trade number to GrabActivity as
						// couponCode with grabResult 1; any other type sets grabResult to 0.
						if (PaymentActivity.this.objType == 6) {
							GrabActivity.couponCode = PaymentActivity.this.tradeNo;
							GrabActivity.grabResult = 1;
						} else {
							GrabActivity.grabResult = 0;
						}
						break;
					case 262:
						NWView.needPackRefresh = true;
						NWView.tradeNo = PaymentActivity.this.tradeNo;
						break;
					// This is the last case, so it needs no break; like the other cases, it then
					// reaches the finish call below.
					case 256:
						BrandDiscountActivity.cardListMode = true;
						BrandDiscountActivity.currentBrandName = PaymentActivity.this.tradeNo;
					}
					PaymentActivity.this.finish();
				}
			}
		}
	}
}
