/*
 * Shows the user's messages, each with a title, date, text and an icon chosen from its read flag.
 * A long press slides a row open by swipeWidth to uncover a delete button. openPosition and
 * openedRows remember the one open row, and getView restores that state on reused views. Tapping
 * the delete button closes the row; through pendingCollapse, the end of the animation then posts
 * 0x1000 with that row's position to handler. In edit mode, check boxes mark messages in
 * selectedIds.
 */
package com.garrorix.dongyang.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.DishOrder;
import com.garrorix.zkxlib.beans.UserMsg;

import java.util.List;
import java.util.Map;

/**
 * 消息列表 Adapter。
 */
public final class UserMsgAdapter extends BaseAdapter {

	public UserMsgAdapter(Context context, List<UserMsg> msgs, Handler handler,
			List<Boolean> readFlag, Map<Integer, DishOrder> selectedIds) {
		this.context = context;
		this.msgs = msgs;
		this.handler = handler;
		this.readFlags = readFlag;
		this.selectedIds = selectedIds;
		// 80 dp in pixels, the distance a row slides to uncover its delete button.
		this.swipeWidth = (int) AppNavigator.dpToPx(80);
	}

	public final void toggleEditMode() {
		// Flips edit mode and refreshes so each visible row shows or hides its check box.
		if(editMode) {
			editMode = false;
			notifyDataSetChanged();
		} else {
			editMode = true;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return msgs.size();
	}

	@Override
	public Object getItem(int position) {
		return msgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UserMsgViewHolder holder;
		if(null == convertView) {
			holder = new UserMsgViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.user_msg_list_item, parent, false);
			holder.titleView = (TextView) convertView.findViewById(R.id.tvMsgTitle);
			holder.dateView = (TextView) convertView.findViewById(R.id.tvMsgDate);
			holder.detailView = (TextView) convertView.findViewById(R.id.tvMsgDetail);
			holder.checkView = (ImageView) convertView.findViewById(R.id.cb_myorder_cancel);
			holder.iconView = (ImageView) convertView.findViewById(R.id.ivMsgIco);
			holder.deleteStub = (ImageView) convertView.findViewById(R.id.sdelet_stub);
			holder.frontRow = (LinearLayout) convertView.findViewById(R.id.front);
			convertView.setTag(holder);
		} else {
			holder = (UserMsgViewHolder) convertView.getTag();
		}

		UserMsg msg = (UserMsg) getItem(position);
		holder.titleView.setText(msg.title);
		holder.dateView.setText(msg.time);
		holder.detailView.setText(msg.content);
		holder.frontRow.setTag(holder.deleteStub);
		// Listeners are created on each bind so they hold this row's position and message, not
		// those of the view's previous row.
		holder.frontRow.setOnLongClickListener(new UserMsgLongClickListener(this, position, parent));

		holder.frontRow.setOnClickListener(new UserMsgClickListener(this, position, msg));

		holder.checkView.setOnClickListener(new UserMsgDeleteClickListener(this, msg));
		if(editMode) {
			holder.checkView.setVisibility(View.VISIBLE);
		} else {
			holder.checkView.setVisibility(View.GONE);
		}
		if(msg.todel) {
			holder.checkView.setImageResource(R.drawable.check_c);
		} else {
			holder.checkView.setImageResource(R.drawable.check);
		}

		holder.checkView.setTag(position);
		holder.deleteStub.setOnClickListener(new SwipeCollapseClickListener(this, parent));
		// A row view laid out again, or reused for another message, shows this row's own swipe state.
		holder.frontRow.setTranslationX(openedRows.get(position, false) ? -swipeWidth : 0);
		holder.deleteStub.setVisibility(openedRows.get(position, false) ? View.VISIBLE : View.GONE);
		
		// readFlags is read by list position and must hold an entry for each message. true picks
		// msg_icon and false picks msg_icon_a.
		if(readFlags.get(position)) {
			holder.iconView.setImageResource(R.drawable.msg_icon);
		} else {
			holder.iconView.setImageResource(R.drawable.msg_icon_a);
		}

		return convertView;
	}

	/**
	 * 关闭已经打开的条目.
	 */
	public final void closeOpenRow(View view) {
		ListView listView = (ListView) view;
		
		/**
		 * 先恢复原来的情况.
		 */
		View row = listView.getChildAt(openPosition - listView.getFirstVisiblePosition());
		// A row scrolled off the screen has no view here to close.
		if (row == null)
			return;
		View front = row.findViewById(R.id.front);
		// The open row's position goes to the animation listener, which posts it if a collapse is
		// pending.
		animateSwipe(front, openPosition, 0);
		row.findViewById(R.id.sdelet_stub).setVisibility(View.GONE);
	}

	final void animateSwipe(View view, int position, int offset) {
		view.animate().translationX(offset).withLayer().setListener(new SwipeAnimationListener(this, position));
	}

	/**
	 * Map from message id to null for messages checked in edit mode; only its keys are used here.
	 */
	Map<Integer, DishOrder> selectedIds;

	final class UserMsgViewHolder {

		TextView titleView;
		TextView dateView;
		TextView detailView;
		ImageView iconView;
		ImageView checkView;
		ImageView deleteStub;
		LinearLayout frontRow;
	}

	private Context context;

	private List<UserMsg> msgs;

	/**
	 * 在列表底层的View的宽度
	 */
	int swipeWidth;
	
	/**
	 * 滑动打开单元格的序号
	 */
	int openPosition = ListView.INVALID_POSITION;
	
	/**
	 * 保存打开单元格状态的SparseBooleanArray
	 */
	SparseBooleanArray openedRows = new SparseBooleanArray();
	
	/**
	 * Receives 0x1000 with a position when a requested collapse finishes.
	 */
	Handler handler;

	private List<Boolean> readFlags;

	private boolean editMode;

	/**
	 * 动画结束后是否向handler发送消息
	 */
	boolean pendingCollapse;
}
