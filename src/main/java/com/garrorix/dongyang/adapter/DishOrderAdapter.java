/*
 * Shows the saved dish orders; each row has an image, a name, the last change time and a bold
 * summary of count and price. A long press slides a row left by swipeWidth to uncover a delete
 * button. openPosition names the single open row, and openedRows holds each position's state so
 * getView can restore it on recycled views. In edit mode each row shows a check box, and
 * sendSelectionMessage tells the current activity whether all or only some orders are selected.
 */
package com.garrorix.dongyang.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.activity.ExActivity;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.DishOrder;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

/**
 * 用于显示已点订单的列表Adapter.
 */
public final class DishOrderAdapter extends LayoutListAdapter<DishOrder> {

	public DishOrderAdapter(List<DishOrder> items, Map<Integer, DishOrder> selectedOrders, Context context) {
		super(items, context, R.layout.my_order_lv_item);
		this.selectedOrders = selectedOrders;
		// 80 dp converted to pixels; the front row slides this far to show the delete button.
		this.swipeWidth = (int) AppNavigator.dpToPx(80);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DishOrderViewHolder holder;
		if(null == convertView) {
			holder = new DishOrderViewHolder();
			convertView = inflater.inflate(layoutRes, parent, false);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_myorder_img);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_myorder_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_myorder_data);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_myorder_num_price);
			holder.checkView = (ImageView) convertView.findViewById(R.id.cb_myorder_cancel);
			holder.deleteStub = (ImageView) convertView.findViewById(R.id.sdelet_stub);
			holder.frontRow = (LinearLayout) convertView.findViewById(R.id.front);
			convertView.setTag(holder);
		} else {
			holder = (DishOrderViewHolder) convertView.getTag();
		}
		
		DishOrder t = items.get(position);
		// The long-press listener reads the delete button back from this tag.
		holder.frontRow.setTag(holder.deleteStub);
		// A recycled row shows this order's own state: its delete only when it was opened.
		holder.deleteStub.setVisibility(openedRows.get(position) ? View.VISIBLE : View.GONE);
		holder.frontRow.setTranslationX(openedRows.get(position) ? -swipeWidth : 0);
		// Listeners are created anew on each bind so they carry this row's position and order, not
		// those of the order the view showed before.
		holder.frontRow.setOnLongClickListener(new DishOrderLongClickListener(this, position, parent));
		holder.frontRow.setOnClickListener(new MerchantClickListener(this, position));
		holder.deleteStub.setOnClickListener(new ResetSelectionListener(this, parent, t));
		holder.checkView.setOnClickListener(new ToggleDeleteListener(this, t));
		if(editMode) {
			holder.checkView.setVisibility(View.VISIBLE);
		} else {
			holder.checkView.setVisibility(View.GONE);
		}
		if(t.todel) {
			holder.checkView.setImageResource(R.drawable.check_c);
		} else {
			holder.checkView.setImageResource(R.drawable.check);
		}
		holder.checkView.setTag(position);
		Picasso.with(CrashApplication.getInstance())
				.load(t.imgUrl)
				.placeholder(R.drawable.menulist)
				.into(holder.imageView);
		holder.nameView.setText(t.name);
		holder.timeView.setText("最后修改时间" + t.lastTime);
		SpannableStringBuilder span = new SpannableStringBuilder("已选");
		int beginNum = span.length();
		span.append("" + t.num);
		int endNum = span.length();
		span.append("种，共");
		int beginPrice = span.length();
		span.append("" + t.price);
		int endPrice = span.length();
		span.append("元");
		// Example: 3 dishes for 25.5 gives "已选3种，共25.5元". "3" spans 2 to 3 and "25.5" spans 6 to
		// 10; both are set to 16 dp, and the whole text is bold. Flag 18 is
		// SPAN_INCLUSIVE_INCLUSIVE.
		span.setSpan(new AbsoluteSizeSpan(16, true), beginNum, endNum, 18);
		span.setSpan(new AbsoluteSizeSpan(16, true), beginPrice, endPrice, 18);
		span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length(), 18); 
		holder.priceView.setText(span);
		return convertView;
	}

	/**
	 * 根据选中的订单数量向当前Activity发送选择状态消息。
	 */
	static void sendSelectionMessage(DishOrderAdapter adapter, View view) {
		ExActivity curActivity = (ExActivity) AppNavigator.INSTANCE.getCurrentActivity();
		Message msg = new Message();
		// If all orders are selected it sends 0x3002; if none or only some are, it sends 0x3001.
		// Each message carries the tapped row's position from the view tag in arg1. A selected
		// count above the item count sends nothing.
		if(adapter.selectedOrders.size() == adapter.items.size()) {
			msg.what = 0x3002;
			msg.arg1 = (Integer) view.getTag();
			curActivity.handler.sendMessage(msg);
		} else if(adapter.selectedOrders.size() == 0) {
			msg.what = 0x3001;
			msg.arg1 = (Integer) view.getTag();
			curActivity.handler.sendMessage(msg);
		} else if(adapter.selectedOrders.size() < adapter.items.size()) {
			msg.what = 0x3001;
			msg.arg1 = (Integer) view.getTag();
			curActivity.handler.sendMessage(msg);
		}
	}

	/**
	 * 切换编辑与非编辑模式。
	 */
	public final void toggleEditMode() {
		// Flipping the flag and refreshing makes getView show or hide the check box on each
		// visible row.
		if(editMode) {
			editMode = false;
			notifyDataSetChanged();
		} else {
			editMode = true;
			notifyDataSetChanged();
		}
	}

	/**
	 * 关闭已经打开的订单条目.
	 */
	public final void closeOpenRow(View view) {
		ListView listView = (ListView) view;
		// getChildAt counts only the visible rows, so the list position is shifted by the first
		// visible one. For example, open row 7 with row 5 at the top is child 2.
		View row = listView.getChildAt(openPosition - listView.getFirstVisiblePosition());
		if (row == null) {
			return; // scrolled off: getView shows it closed when it comes back
		}
		View front = row.findViewById(R.id.front);
		animateSwipe(front, 0);
		row.findViewById(R.id.sdelet_stub).setVisibility(View.GONE);
	}

	final void animateSwipe(View view, int offset) {
		// Animates the front row to the given pixel offset on a hardware layer, with a
		// RefreshTrigger attached as the animation's listener.
		view.animate().translationX(offset).withLayer().setListener(new RefreshTrigger(this));
	}

	public static final class DishOrderViewHolder {

		ImageView imageView;
		TextView nameView;
		TextView timeView;
		TextView priceView;
		ImageView checkView;
		ImageView deleteStub;
		LinearLayout frontRow;
	}

	boolean editMode;
	int swipeWidth;
	/**
	 * Position of the one row slid open, or INVALID_POSITION when no row is open.
	 */
	int openPosition = ListView.INVALID_POSITION;
	/**
	 * Open state per list position, read by getView so a recycled view shows its own row's state;
	 * unset positions read as false.
	 */
	SparseBooleanArray openedRows = new SparseBooleanArray();
	/**
	 * Map of the orders chosen in edit mode, shared with the caller; its size drives
	 * sendSelectionMessage.
	 */
	Map<Integer, DishOrder> selectedOrders;

	boolean pendingCollapse;
}
