/*
 * Acts on the grab screen's buy button using the screen's state and its loaded play info. A state
 * of -1 shows a toast instead of buying. Nothing happens while the state is 0 or 2, when the
 * item's num is 0, or when the item's own state is 1.
 */
package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

/**
 * Starts a grab: free items run CouponDownloadTask directly, priced items open the payment screen.
 */
final class GrabPayClickListener
				implements View.OnClickListener
{
	final GrabActivity activity; 

	GrabPayClickListener(GrabActivity grabactivity)
	{
		activity = grabactivity;
	}

	@Override
	public final void onClick(View view)
	{
		// The -1 test runs first, so that state never reaches the purchase branch.
		if(activity.state == -1)
			AppNavigator.showToast("\u8BF7\u91CD\u65B0\u83B7\u53D6\u6570\u636E", new Object[0]);
		else
		if(activity.state != 0 && activity.state != 2 && activity.playInfo.num != 0 && activity.playInfo.state != 1)
			if(activity.playInfo.price == 0)
				(activity.new CouponDownloadTask(activity)).execute(new Void[0]);
			else
			{
				// The payment extras carry the unit price as the integer in playInfo.price and a
				// fixed count of 1. They also carry the fixed codes 261 as origin and 25 as
				// source, with the play id as source id.
				Bundle bundle = new Bundle();
				bundle.putInt("PAYMENT_FROM", 261);
				bundle.putInt("PAYMENT_OBJID", activity.playInfo.objID);
				bundle.putInt("PAYMENT_MERID", activity.playInfo.merID);
				bundle.putInt("PAYMENT_PARAM_PRICE", activity.playInfo.price);
				bundle.putInt("PAYMENT_OBJTYPE", activity.playInfo.objType);
				bundle.putInt("PAYMENT_OBJCOUNT", 1);
				bundle.putString("PAYMENT_PARAM_SUBJECT", activity.playInfo.title);
				bundle.putString("PAYMENT_PARAM_BODY", activity.playInfo.details);
				bundle.putInt("PAYMENT_SOURCE", 25);
				bundle.putInt("PAYMENT_SOURCEID", activity.playInfo.playID);
				bundle.putInt("PAYMENT_WP", activity.playInfo.WP);
				bundle.putInt("PAYMENT_SP", activity.playInfo.SP);
				AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_PAYMENT, bundle);
			}
	}
}
