/*
 * Shows a paged list of card entries fetched from a remote API, with a popup list of the user's
 * cards for choosing which card's entries to show. onCreate wires the list, footer and popup, then
 * calls loadFirstPage, which resets the paging counters and starts a CardListTask. The task's
 * background step picks one of two requests depending on whether selectedCardId is still -1. Its
 * onPostExecute merges the returned rows into vipCards according to loadState and sets
 * footerState. The first response, made while no card is chosen, fills the popup's card list and,
 * when that list is non-empty, sets selectedCardId to its first card, so later loads request that
 * card's entries.
 */
package com.garrorix.dongyang.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.adapter.CardListAdapter;
import com.garrorix.dongyang.adapter.CreditCardAdapter;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.widget.ProgressTask;
import com.garrorix.dongyang.widget.PullToRefreshListView;
import com.garrorix.zkxlib.beans.CardVIP;
import com.garrorix.zkxlib.beans.CreditCard;
import com.garrorix.zkxlib.beans.StateCode;
import com.garrorix.zkxlib.beans.UserCard;
import com.garrorix.zkxlib.net.ApiConnector;
import com.garrorix.zkxlib.json.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class CreditCardActivity extends ExActivity {

	PullToRefreshListView listView;

	List<CardVIP> vipCards;

	private CardListAdapter vipAdapter;

	List<CreditCard> cards;

	private CreditCardAdapter cardAdapter;

	private ListView popListView;

	private TextView emptyHint;

	TextView cardSelector;
	private ImageView editButton;

	PopupWindow popupWindow;

	LinearLayout popCover;

	public View footerView;

	public TextView footerMoreText;

	public ProgressBar footerProgress;

	/**
	 * 记录总条目数
	 */
	private int total;

	/**
	 * 记录已加载条目数
	 */
	int loadedCount;

	/**
	 * 记录当前正在加载状态：true-正在加载；false-未在加载；
	 */
	boolean loading;

	/**
	 * 记录加载行为：1、2-替换列表；3-追加到列表；5-加载失败；
	 */
	int loadState;

	/**
	 * 记录左下角的“加载更多”的状态：1-加载更多；2-加载中；3-已加载完成；4-没有数据；5-刷新中
	 */
	int footerState;

	/**
	 * -1 means no card is chosen yet; CardListTask then fetches the card list along with the
	 * entries and replaces this with the first card's id.
	 */
	int selectedCardId = -1;

	/**
	 * Sets footerState to 2, the loading value in that field's legend, for callers that hold only
	 * an activity reference.
	 */
	static void markFooterLoading(CreditCardActivity activity) {
		activity.footerState = 2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creditcard);

		listView = (PullToRefreshListView) findViewById(R.id.lv_credit_card);
		cardSelector = (TextView) findViewById(R.id.card_sel);
		editButton = (ImageView) findViewById(R.id.card_edit);

		// The popup is built non-focusable and as wide as its parent, so the Back key still
		// reaches the activity, where onKeyDown closes it.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.search_order_pop, null);
		this.popupWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, false);
		popupWindow.setTouchable(true);

		emptyHint = (TextView) findViewById(R.id.tvNullHint);
		popCover = (LinearLayout) findViewById(R.id.lly_popwindow_cover);

		footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer,
				null);
		footerMoreText = (TextView) footerView.findViewById(R.id.listview_foot_more);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
		// The footer is added before setAdapter is called below, an order older ListView versions
		// require.
		listView.addFooterView(footerView);

		popListView = (ListView) popupWindow.getContentView().findViewById(
				R.id.lv_order_pop);

		// The handler is passed to CreditCardAdapter, so it must exist before that adapter is
		// built.
		handler = new CreditCardHandler(this);
		vipCards = new ArrayList<CardVIP>();
		vipAdapter = new CardListAdapter(this, vipCards);
		listView.setAdapter(vipAdapter);

		cards = new ArrayList<CreditCard>();
		cardAdapter = new CreditCardAdapter(CreditCardActivity.this, cards,
				handler);
		popListView.setAdapter(cardAdapter);

		editButton.setOnClickListener(new CreditCardOpenListener(this));

		cardSelector.setOnClickListener(new CardPopupToggleListener(this));
		popCover.setOnClickListener(new CardPopupCloseListener(this));
		popupWindow.setOnDismissListener(new CardPopupDismissListener(this));
		listView.setOnItemClickListener(new CardVipItemClickListener(this));
		listView.setOnScrollListener(new CreditCardScrollListener(this));

		loadFirstPage();
	}

	final void loadFirstPage() {
		// Counting starts at 1 because the value is sent as the request's start position;
		// onPostExecute subtracts that 1 again when comparing with total.
		loadedCount = 1;
		total = 0;
		loadState = 1;
		// Footer state 5 marks a refresh, so a failed first load hides the footer text instead of
		// offering a retry.
		footerState = 5;
		vipCards.clear();
		vipAdapter.notifyDataSetChanged();

		footerMoreText.setText(getResources().getString(R.string.load_ing));
		footerMoreText.setVisibility(View.VISIBLE);

		CardListTask task = new CardListTask(this);
		// The start position is the task's only parameter and is read back as params[0].
		task.execute(new Integer[] { loadedCount });
	}

	final class CardListTask extends ProgressTask {

		public CardListTask(Context context) {
			super(context);
		}

		protected final Object doInBackground(Object... paramsArray) {
			StateCode result;
			long userId = AppNavigator.INSTANCE.getUser().userID;
			int cityId = AppNavigator.INSTANCE.getUser().cityID;
			int cardId;
			int start;
			int pageSize;
			String operate;
			String jsonArgs;
			Integer[] params;
			// With a card chosen, the request names it by cardID and is parsed as CardVIP.
			// Otherwise it omits cardID and is parsed as UserCard, which carries both the card
			// list and the entries. Both ask for pages of 8 rows, the size onPostExecute checks.
			if (-1 != selectedCardId) {
				cardId = selectedCardId;
				params = (Integer[]) paramsArray;
				pageSize = 8;
				start = params[0];

				operate = "U.L.18";
				JsonObject args = new JsonObject();
				args.addProperty("userID", userId);
				args.addProperty("cityID", cityId);
				args.addProperty("cardID", cardId);
				args.addProperty("rows", pageSize);
				args.addProperty("start", start);
				jsonArgs = args.toString();
				result = JsonHelper.json2Bean(ApiConnector.request(operate, jsonArgs), CardVIP.class);

			} else {
				params = (Integer[]) paramsArray;
				pageSize = 8;
				start = params[0];

				operate = "U.L.17";
				JsonObject args = new JsonObject();
				args.addProperty("userID", userId);
				args.addProperty("cityID", cityId);
				args.addProperty("rows", pageSize);
				args.addProperty("start", start);
				jsonArgs = args.toString();
				result = JsonHelper.json2Bean(ApiConnector.request(operate, jsonArgs),
						UserCard.class);
			}

			return result;
		}

		@Override
		protected final void onPostExecute(Object resultRaw) {
			StateCode result = (StateCode) resultRaw;
			super.onPostExecute(result);

			// A code of 1 means success.
			if (result != null && 1 == result.code) {
				// Drops any retry listener left on the footer by an earlier failed load.
				footerMoreText.setOnClickListener(null);

				List<CardVIP> newVipCards = null;

				// Only the response to the card-less request fills the popup list and chooses a
				// card.
				if (-1 == selectedCardId) {
					UserCard card = (UserCard) result;
					total = card.total;

					cards.clear();
					cards.addAll(card.list);
					if (cards.size() > 0) {
						selectedCardId = cards.get(0).id;
						cardSelector.setText(cards.get(0).name);
					}

					newVipCards = card.list2;
				} else {
					CardVIP card = (CardVIP) result;
					total = card.total;

					newVipCards = card.list;
				}

				int newVipCardsSize = newVipCards.size();
				// States 1 and 2 replace the shown rows and update the list header; state 3
				// appends them; any other state leaves the rows and loadedCount as they are.
				switch (loadState) {
				case 1:
				case 2:
					loadedCount += newVipCardsSize;
					vipCards.clear();
					vipCards.addAll(newVipCards);
					listView.updateHeader();
					break;
				case 3:
					loadedCount += newVipCardsSize;
					vipCards.addAll(newVipCards);
					break;
				default:
					break;
				}

				// A full page that has not reached total offers more. Example: a first page of 8
				// makes loadedCount 9, and 9 - 1 = 8; with total 20 the footer offers more, with
				// total 8 it shows the list as full. A page shorter than 8 always ends paging.
				if (vipCards.size() == 0) {
					footerState = 4;
					footerMoreText.setText(R.string.load_empty);
					footerMoreText.setVisibility(View.INVISIBLE);
					vipAdapter.notifyDataSetChanged();
				} else if ((newVipCardsSize == 8)
						&& (loadedCount - 1 != total)) {
					footerState = 1;
					vipAdapter.notifyDataSetChanged();
					footerMoreText.setText(R.string.load_more);
				} else {
					footerState = 3;
					vipAdapter.notifyDataSetChanged();
					footerMoreText.setText(R.string.load_full);
					footerMoreText.setVisibility(View.VISIBLE);
				}

				// An empty result shows the empty hint and hides the footer text.
				if (vipCards.size() > 0) {
					emptyHint.setVisibility(View.GONE);
				} else {
					emptyHint.setVisibility(View.VISIBLE);
					footerState = 4;
					footerMoreText.setText(R.string.load_empty);
					footerMoreText.setVisibility(View.INVISIBLE);
				}

			} else if (result != null && result.msg.length() != 0) {
				AppNavigator.showToast(result.msg);
				loadState = 5;
			} else {
				AppNavigator.showToast(getString(R.string.load_fail));
				loadState = 5;
			}

			// After a failed load, a failure during refresh hides the footer text; a failure at
			// any other time turns the footer into a tap-to-retry control.
			if (loadState == 5) {
				if (footerState == 5) {
					footerMoreText.setVisibility(View.INVISIBLE);
				} else {
					footerMoreText.setText("点击重新加载更多");
					footerMoreText.setOnClickListener(new CreditCardLoadMoreListener(
							CreditCardActivity.this));
				}
			}

			// These run for every outcome, so the spinner always stops and a new load can begin.
			footerProgress.setVisibility(View.GONE);
			loading = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
