/*
 * Toggles one message's mark for deletion from its check box. It keeps the message's todel flag,
 * the adapter's selectedIds keys and the check image in step.
 */
package com.garrorix.dongyang.adapter;

import android.view.View;
import android.widget.ImageView;

import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.beans.UserMsg;

final class UserMsgDeleteClickListener implements  View.OnClickListener {

	@Override
	public final void onClick(View v) {
		
		/**
		 * 点击只是进行选中标记
		 */
		if (msg.todel) {
			msg.todel = false;
			adapter.selectedIds.remove(msg.id);
			ImageView checkView = (ImageView) v;
			// The image is set directly without a refresh; getView sets it again from todel when
			// the row is rebound.
			checkView.setImageResource(R.drawable.check);
		} else {
			msg.todel=true;
			adapter.selectedIds.put(msg.id, null);
			ImageView checkView = (ImageView) v;
			checkView.setImageResource(R.drawable.check_c);
		}

	}

	UserMsgDeleteClickListener(UserMsgAdapter adapter, UserMsg msg) {
		this.adapter = adapter;
		this.msg = msg;
	}
	
	final UserMsgAdapter adapter;
	private final UserMsg msg;

}
