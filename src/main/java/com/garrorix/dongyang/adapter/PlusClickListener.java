/*
 * Forwards a plus tap on a cart row to the current activity's handler as message 0x1244. The row
 * position, taken from the view's Integer tag, goes in arg1.
 */
package com.garrorix.dongyang.adapter;

import android.os.Message;
import android.view.View;

import com.garrorix.dongyang.activity.ExActivity;
import com.garrorix.dongyang.util.AppNavigator;

final class PlusClickListener implements View.OnClickListener {

	PlusClickListener(MyCartAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		ExActivity curActivity = (ExActivity) AppNavigator.INSTANCE.getCurrentActivity();
		Message msg = new Message();
		msg.what = 0x1244;
		msg.arg1 = (Integer) v.getTag();
		curActivity.handler.sendMessage(msg);
	}

	final MyCartAdapter adapter;
}
