/*
 * Raises the purchase count by one, stopping once it equals maxCount, and refreshes the count and
 * total labels on the buy screen.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;

final class GrouponBuyIncreaseListener
				implements View.OnClickListener
{
	final GrouponBuyActivity activity; 

	GrouponBuyIncreaseListener(GrouponBuyActivity grouponbuyactivity)
	{
		activity = grouponbuyactivity;
	}

	@Override
	public final void onClick(View view)
	{
		if(activity.purchaseCount != activity.maxCount)
		{
			activity.purchaseCount ++;
			activity.purchaseNumText.setText((new StringBuilder()).append(activity.purchaseCount).toString());
			// The total is price divided by 100 times the new count. For example, price 990 with
			// count 2 gives 19.8 before formatting.
			activity.totalCostText.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.rmb))).append(AppNavigator.formatPrice(Double.valueOf(activity.price / 100D * activity.purchaseCount))).toString());
		}
	}
}
