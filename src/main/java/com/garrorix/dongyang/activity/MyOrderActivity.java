/*
 * Shows the user's dish orders in a pull-to-refresh list, fetched eight at a time from the server,
 * and deletes the orders held in selectedOrders. onResume starts a fresh load whenever the static
 * needRefresh flag is set. OrderPageTask fetches one page starting at loadedCount and merges it
 * into orders according to loadMode. The footer view's text, visibility and click listener,
 * tracked by footerState, report whether more pages exist, the list is full or empty, or a load
 * failed. DeleteOrdersTask sends the selected ids and, on success, removes those orders locally
 * while keeping loadedCount and total in step.
 */
package com.garrorix.dongyang.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.adapter.DishOrderAdapter;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.widget.ProgressTask;
import com.garrorix.dongyang.widget.PullToRefreshListView;
import com.garrorix.zkxlib.api.ApiClient;
import com.garrorix.zkxlib.beans.DishOrder;
import com.garrorix.zkxlib.beans.StateCode;
import com.garrorix.zkxlib.json.JsonHelper;
import com.garrorix.zkxlib.net.ApiConnector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MyOrderActivity extends ExActivity {

	private TextView confirmButton;
	PullToRefreshListView listView;
	TextView editButton;
	ImageView topButton;
	boolean editMode;
	private TextView goButton;
	private TextView cancelButton;
	LinearLayout bottomBar;
	private LinearLayout emptyView;
	/**
	 * Orders chosen for deletion, keyed by order id; DeleteOrdersTask joins these keys into the id
	 * list it sends and matches them against each DishOrder.id.
	 */
	HashMap<Integer, DishOrder> selectedOrders;
	DishOrderAdapter adapter;
	ArrayList<DishOrder> orders;
	/**
	 * Static, so it outlives a single instance and can be set from elsewhere; while true, the next
	 * onResume discards the loaded list, reloads from the first page and then clears the flag.
	 */
	public static boolean needRefresh = true;
	/**
	 * Server-reported number of orders; it is compared with loadedCount - 1 to decide whether
	 * another page exists and is decremented for each order deleted here.
	 */
	int total;
	/**
	 * One more than the number of orders fetched: it starts at 1, is sent as the request's start
	 * value and grows by each page's size, so loadedCount - 1 is the count fetched so far.
	 */
	int loadedCount;
	/**
	 * Selects how a page result is merged: 1 and 2 replace the list, 3 appends; a failed load sets
	 * it to 5 so the footer switches to its failure handling.
	 */
	int loadMode;
	public View footerView;
	public TextView footerText;
	public ProgressBar footerProgress;
	boolean isLoading;
	/**
	 * Set to 5 before the first load, 1 when more pages may follow, 3 when all are loaded and 4
	 * when the list is empty; after a failure the footer gets a click listener only when this is
	 * not 5.
	 */
	int footerState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_menu);
		// Forces the first onResume to load page one.
		MyOrderActivity.needRefresh = true;
		this.loadedCount = 1;
		this.total = 0;
		this.orders = new ArrayList<DishOrder>();
		this.selectedOrders = new HashMap<Integer, DishOrder>();
		MyOrderActivity.needRefresh = true;
		this.confirmButton = (TextView) this.findViewById(R.id.tv_btn_confirm);
		this.cancelButton = (TextView) this.findViewById(R.id.tv_btn_cancel);
		this.bottomBar = (LinearLayout) this.findViewById(R.id.lly_btn);
		this.editButton = (TextView) this.findViewById(R.id.btnEdit);
		this.emptyView = (LinearLayout) this.findViewById(R.id.no_data);
		this.goButton = (TextView) this.findViewById(R.id.btn_go);
		this.listView = (PullToRefreshListView) this
				.findViewById(R.id.lvMyMenu);
		this.footerView = LayoutInflater.from(this).inflate(
				R.layout.listview_footer, null);
		this.footerText = (TextView) this.footerView
				.findViewById(R.id.listview_foot_more);
		this.footerProgress = (ProgressBar) this.footerView
				.findViewById(R.id.listview_foot_progress);
		this.listView.addFooterView(this.footerView);
		this.topButton = (ImageView) this.findViewById(R.id.btnTop);
		this.topButton.setOnClickListener(new MyOrderTopClickListener(this));
		this.goButton = (TextView) this.findViewById(R.id.btn_go);
		this.goButton.setOnClickListener(new MyOrderGoMenuClickListener(this));
		// Both collections are created once here and afterwards only cleared or refilled, never
		// replaced, so the references handed to the adapter stay the activity's own lists.
		this.adapter = new DishOrderAdapter(this.orders, this.selectedOrders,
				this);
		this.listView.setAdapter(this.adapter);
		this.cancelButton.setOnClickListener(new CancelEditClickListener(this));
		this.confirmButton.setOnClickListener(new DeleteOrdersClickListener(this));
		this.editButton.setOnClickListener(new SelectAllClickListener(this));

		this.listView.setOnScrollListener(new MyOrderScrollListener(this));
		
		this.handler = new MyOrderHandler(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every counter and both collections are reset before the first page is requested, so a
		// reload does not add to stale data; the footer shows the loading text until the task
		// reports back.
		if (MyOrderActivity.needRefresh) {
			this.loadedCount = 1;
			this.total = 0;
			this.loadMode = 1;
			this.footerState = 5;
			this.orders.clear();
			this.selectedOrders.clear();
			MyOrderActivity.needRefresh = false;
			this.adapter.notifyDataSetChanged();
			this.footerText.setText(this.getResources().getString(
					R.string.load_ing));
			this.footerText.setVisibility(View.VISIBLE);

			new OrderPageTask(this)
					.execute(new Integer[] { MyOrderActivity.this.loadedCount });
		}
	}

	/** Marks or unmarks every loaded order for deletion. */
	void setAllToDelete(boolean todel) {
		Iterator<DishOrder> iterator = this.orders.iterator();
		while (iterator.hasNext()) {
			iterator.next().todel = todel;
		}
	}

	final class OrderPageTask extends ProgressTask {
		final MyOrderActivity activity = MyOrderActivity.this;

		public OrderPageTask(Context context) {
			super(context);
		}

		@Override
		protected final Object doInBackground(Object... params) {
			int cityID = AppNavigator.INSTANCE.getUser().cityID;
			long userID = AppNavigator.INSTANCE.getUser().userID;
			// params[0] is the start position, which is the activity's loadedCount at the time
			// execute was called.
			int start = (Integer) params[0];
			JsonObject jsonRequest = new JsonObject();
			jsonRequest.addProperty("cityID", cityID);
			jsonRequest.addProperty("userID", userID);
			// Page size of 8, the same number onPostExecute compares loadCount against to decide
			// whether more pages may follow.
			jsonRequest.addProperty("rows", 8);
			jsonRequest.addProperty("start", start);
			String json = ApiConnector.request("M.1.6", jsonRequest.toString());
			DishOrder shoppingCart = JsonHelper.json2Bean(
					json, DishOrder.class);

			return shoppingCart;
		}

		@Override
		protected final void onCancelled() {
			AppNavigator.showToast(
					MyOrderActivity.this.getResources().getString(
							R.string.load_fail), new Object[0]);
		}

		@Override
		protected final void onPostExecute(Object result) {
			DishOrder cart = (DishOrder) result;
			if ((cart != null) && (1 == cart.code)) {
				// Removes any click listener left on the footer by an earlier failed load.
				MyOrderActivity.this.footerText.setOnClickListener(null);
				MyOrderActivity.this.total = cart.total;
				int loadCount = cart.list.size();
				// Modes 1 and 2 replace the list with this page, while mode 3 appends it; both
				// still advance loadedCount by the page size. Any other mode leaves orders
				// unchanged.
				switch (MyOrderActivity.this.loadMode) {
				case 1:
				case 2:
					MyOrderActivity.this.loadedCount += loadCount;
					MyOrderActivity.this.orders.clear();
					MyOrderActivity.this.orders.addAll(cart.list);
					MyOrderActivity.this.listView.updateHeader();
					break;
				case 3:
					MyOrderActivity.this.loadedCount += loadCount;
					MyOrderActivity.this.orders.addAll(cart.list);
					break;
				}
				if (MyOrderActivity.this.orders.size() == 0) {
					MyOrderActivity.this.footerState = 4;
					MyOrderActivity.this.footerText
							.setText(R.string.load_empty);
					MyOrderActivity.this.footerText
							.setVisibility(View.INVISIBLE);
					MyOrderActivity.this.adapter.notifyDataSetChanged();
				} else {
					// More pages are assumed only when a full page of 8 arrived and the fetched
					// count differs from total. Example with total 20: pages of 8, 8 and 4 raise
					// loadedCount to 9, 17 and 21, and the short third page marks the list full.
					// With total 16, the second page leaves loadedCount at 17, and 17 - 1 == 16
					// also marks it full.
					if ((loadCount == 8)
							&& (MyOrderActivity.this.loadedCount - 1 != MyOrderActivity.this.total)) {
						MyOrderActivity.this.footerState = 1;
						MyOrderActivity.this.adapter.notifyDataSetChanged();
						MyOrderActivity.this.footerText
								.setText(R.string.load_more);
						MyOrderActivity.this.footerText
								.setVisibility(View.VISIBLE);
					} else {
						MyOrderActivity.this.footerState = 3;
						MyOrderActivity.this.adapter.notifyDataSetChanged();
						MyOrderActivity.this.footerText
								.setText(R.string.load_full);
						MyOrderActivity.this.footerText
								.setVisibility(View.VISIBLE);
					}
				}
				// Toggles the empty placeholder and the edit button; for an empty list the footer
				// is hidden again, as in the branch above.
				if (MyOrderActivity.this.orders.size() > 0) {
					MyOrderActivity.this.emptyView.setVisibility(View.GONE);
					MyOrderActivity.this.editButton.setVisibility(View.VISIBLE);
				} else {
					MyOrderActivity.this.emptyView
							.setVisibility(View.VISIBLE);
					MyOrderActivity.this.editButton.setVisibility(View.GONE);
					MyOrderActivity.this.footerState = 4;
					MyOrderActivity.this.footerText
							.setText(R.string.load_empty);
					MyOrderActivity.this.footerText
							.setVisibility(View.INVISIBLE);
				}
			} else {
				// A server message takes precedence over the generic failure text; in either case
				// loadMode becomes 5.
				if ((cart != null) && (cart.msg.length() != 0)) {
					AppNavigator.showToast(cart.msg, new Object[0]);
					MyOrderActivity.this.loadMode = 5;
				} else {
					AppNavigator.showToast(
							MyOrderActivity.this.getString(R.string.load_fail),
							new Object[0]);
					MyOrderActivity.this.loadMode = 5;
				}
			}
			// After a failure, a load that never left the initial footerState 5 just hides the
			// footer; otherwise the footer text changes and the footer gets a
			// MyOrderLoadMoreListener.
			if (MyOrderActivity.this.loadMode == 5) {
				if (MyOrderActivity.this.footerState == 5) {
					MyOrderActivity.this.footerText
							.setVisibility(View.INVISIBLE);
				} else {
					MyOrderActivity.this.footerText.setText("点击重新加载更多");
					MyOrderActivity.this.footerText
							.setOnClickListener(new MyOrderLoadMoreListener(
									this));
				}
			}
			MyOrderActivity.this.footerProgress
					.setVisibility(View.GONE);
			// Cleared on every result path, whether the load succeeded or failed.
			MyOrderActivity.this.isLoading = false;
		}
	}

	final class DeleteOrdersTask extends ProgressTask {

		public DeleteOrdersTask(Context context) {
			super(context, true, "", "请稍后");
		}

		@Override
		protected final Object doInBackground(Object... params) {
			// Sends "0" when nothing is selected. Otherwise the selected ids are joined in HashMap
			// key order: keys 3 and 7 give "3,7,", and removing the trailing comma leaves "3,7".
			String ids = "0";
			if (MyOrderActivity.this.selectedOrders.size() != 0) {
				StringBuilder temp = new StringBuilder(200);
				Iterator iterator = MyOrderActivity.this.selectedOrders.keySet()
						.iterator();
				while (iterator.hasNext()) {
					Integer id = (Integer) iterator.next();
					temp.append(id.toString()).append(",");
				}
				if (-1 != temp.lastIndexOf(",")) {
					temp.deleteCharAt(temp.lastIndexOf(","));
				}
				ids = temp.toString();
			}
			return ApiClient.checkOrders(
					AppNavigator.INSTANCE.getUser().userID, ids);
		}

		@Override
		protected final void onPostExecute(Object result) {
			StateCode state = (StateCode) result;
			super.onPostExecute(state);
			if (state != null && 1 == state.code) {
				int count = MyOrderActivity.this.orders.size();
				Iterator temp = MyOrderActivity.this.selectedOrders.keySet()
						.iterator();
				while (temp.hasNext()) {
					Integer id = (Integer) temp.next();
					// Removing an order shifts the later items left, so i and count step back to
					// re-examine the same index. loadedCount and total drop by one per removal, so
					// the next page's start position and the more-pages comparison account for the
					// removed orders.
					for (int i = 0; i < count; i++) {
						if (MyOrderActivity.this.orders.get(i).id == id
								.intValue()) {
							MyOrderActivity.this.orders.remove(i);
							i--;
							count--;
							MyOrderActivity.this.loadedCount--;
							MyOrderActivity.this.total--;
						}
					}
				}
				// The selection is emptied only after a successful delete; on failure it is kept
				// as it was.
				MyOrderActivity.this.selectedOrders.clear();
				MyOrderActivity.this.adapter.notifyDataSetChanged();
				if (MyOrderActivity.this.orders.size() > 0) {
					MyOrderActivity.this.emptyView.setVisibility(View.GONE);
					MyOrderActivity.this.editButton.setVisibility(View.VISIBLE);
				} else {
					MyOrderActivity.this.emptyView
							.setVisibility(View.VISIBLE);
					MyOrderActivity.this.editButton.setVisibility(View.GONE);
					MyOrderActivity.this.footerState = 4;
					MyOrderActivity.this.footerText
							.setText(R.string.load_empty);
					MyOrderActivity.this.footerText
							.setVisibility(View.INVISIBLE);
				}
				AppNavigator.showToast("删除订单成功", new Object[] { "" });
			} else {
				AppNavigator.showToast("删除订单失败", new Object[] { "" });
			}
		}
	}
}
