/*
 * Packs the buy screen's fields into a Bundle for the payment screen. It includes the payment
 * origin, groupon id, unit price, count, title, detail and the two wp/sp values, with the object
 * type fixed at 22.
 */
package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

/**
 * Opens the payment screen with the current purchase count and unit price.
 */
final class GrouponBuyPayClickListener
				implements View.OnClickListener
{
	final GrouponBuyActivity activity; 

	GrouponBuyPayClickListener(GrouponBuyActivity grouponbuyactivity)
	{
		activity = grouponbuyactivity;
	}

	@Override
	public final void onClick(View view)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("PAYMENT_FROM", activity.paymentFrom);
		bundle.putInt("PAYMENT_OBJID", activity.grouponId);
		// grouponId is sent as both the object id and the merchant id.
		bundle.putInt("PAYMENT_MERID", activity.grouponId);
		bundle.putInt("PAYMENT_PARAM_PRICE", activity.price);
		bundle.putInt("PAYMENT_OBJTYPE", 22);
		// The count is whatever the increase and decrease listeners last left, so it stays within
		// the bounds they enforce.
		bundle.putInt("PAYMENT_OBJCOUNT", activity.purchaseCount);
		bundle.putString("PAYMENT_PARAM_SUBJECT", activity.title);
		bundle.putString("PAYMENT_PARAM_BODY", activity.detail);
		bundle.putInt("PAYMENT_WP", activity.paymentWp);
		bundle.putInt("PAYMENT_SP", activity.paymentSp);
		AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_PAYMENT, bundle);
	}
}
