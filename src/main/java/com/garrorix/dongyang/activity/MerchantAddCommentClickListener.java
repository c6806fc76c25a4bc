/*
 * Puts merchantId into the arguments under the key "merID" and starts the comment screen with them
 * through AppNavigator. Nothing else is read from the activity.
 */
package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

/**
 * Opens the comment screen for the current merchantId (添加评论).
 */
final class MerchantAddCommentClickListener implements View.OnClickListener {
	final MerchantDetailPCActivity activity;
	MerchantAddCommentClickListener(MerchantDetailPCActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();
		args.putInt("merID", activity.merchantId);
		AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_COMMENT, args);
	}

}
