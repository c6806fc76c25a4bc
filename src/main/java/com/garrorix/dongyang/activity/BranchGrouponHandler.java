/*
 * Receives messages for BranchGrouponActivity, but its switch has no case for any code, so each
 * message falls through to the base Handler after any exception is logged.
 */
package com.garrorix.dongyang.activity;

import android.util.Log;

final class BranchGrouponHandler extends android.os.Handler {
	final BranchGrouponActivity activity;
	BranchGrouponHandler(BranchGrouponActivity parent) {
		this.activity = parent;
	}
	
	@Override
	public void handleMessage(android.os.Message msg) {
		try {
			switch(msg.what){

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("error.3", e.toString()+"");
		}
		super.handleMessage(msg);
	}
};
