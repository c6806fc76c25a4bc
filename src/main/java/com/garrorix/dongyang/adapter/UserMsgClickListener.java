/*
 * Opens a message through the navigator's link handling when its row is tapped, unless the row is
 * slid open.
 */
package com.garrorix.dongyang.adapter;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.UserMsg;

/**
 * <p>消息行的点击事件</p>
 */
final class UserMsgClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		/**
		 * 只有在闭合状态的时候，才进行消息的打开操作.
		 */
		if(!adapter.openedRows.get(position)) {
			/**
			 * 针对不同的消息类型进行不同的处理。
			 */
			if(11== msg.objType){
				
				AppNavigator.INSTANCE.handleLinkAction(msg.objID, msg.objType, 1,  msg.objData, msg.content);
			}else{
				AppNavigator.INSTANCE.handleLinkAction(msg.objID, msg.objType, 1,  msg.objData, msg.objData);
			}
		}
	}

	UserMsgClickListener(UserMsgAdapter adapter, int position, UserMsg msg) {
		this.adapter = adapter;
		this.position = position;
		this.msg = msg;
	}

	private final int position;
	private final UserMsg msg;
	final UserMsgAdapter adapter;
}
