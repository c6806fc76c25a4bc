/*
 * Message handler holding a BrandBranchActivity; its switch has no cases, so each message only
 * reaches the base Handler, and any exception is logged under the merchantBrandDetail tag.
 */
package com.garrorix.dongyang.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class BrandBranchHandler extends Handler {
	final BrandBranchActivity activity;
	BrandBranchHandler(BrandBranchActivity parent) {
		this.activity = parent;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			switch(msg.what){

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("error.merchantBrandDetail", e.toString()+"");
		}
		super.handleMessage(msg);
	}
}
