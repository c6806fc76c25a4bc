/*
 * Reacts to a button on the grab result dialog by dismissing the dialog and then reading the
 * static GrabActivity.grabResult. A result of 0 opens the ticket pack screen, 2 shows the coupon
 * dialog again for the same coupons, and 1 records a play action with their trade number. Any
 * other value only dismisses.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.DownCoupons;

final class GrabCouponDialogListener
				implements android.content.DialogInterface.OnClickListener
{
	private final DownCoupons coupons;
	final GrabActivity activity; 

	GrabCouponDialogListener(GrabActivity grabactivity, DownCoupons downcoupons)
	{
		activity = grabactivity;
		coupons = downcoupons;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		if(GrabActivity.grabResult == 0)
			AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_TICKET_PACK, null);
		else
		if(GrabActivity.grabResult == 2)
			activity.showCouponDialog(coupons);
		else 
			if(GrabActivity.grabResult == 1) {
			GrabActivity.recordPlayAction(activity, coupons.tradeNo);
		}
	}
}
