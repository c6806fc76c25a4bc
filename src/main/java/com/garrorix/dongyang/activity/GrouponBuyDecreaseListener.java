/*
 * Lowers the purchase count by one, stopping once it equals minCount, and refreshes the count and
 * total labels on the buy screen.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;

final class GrouponBuyDecreaseListener
				implements View.OnClickListener
{
	final GrouponBuyActivity activity; 

	GrouponBuyDecreaseListener(GrouponBuyActivity grouponbuyactivity)
	{
		activity = grouponbuyactivity;
	}

	@Override
	public final void onClick(View view)
	{
		if(activity.purchaseCount != activity.minCount)
		{
			activity.purchaseCount --;
			activity.purchaseNumText.setText((new StringBuilder()).append(activity.purchaseCount).toString());
			// The price is in hundredths. For example, price 1250 with count 3 gives 12.5 times 3,
			// which is 37.5, formatted and placed after the currency string.
			activity.totalCostText.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.rmb))).append(AppNavigator.formatPrice(Double.valueOf(activity.price / 100D * activity.purchaseCount))).toString());
		}
	}
}
