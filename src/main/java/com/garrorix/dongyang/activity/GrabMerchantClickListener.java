/*
 * Opens the merchant behind the grab screen's current play item. When merID is nonzero it opens
 * the merchant web page by that id; otherwise it opens the branch groupon screen, passing the
 * item's objID as grouponID along with its merchant name and object type.
 */
package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

final class GrabMerchantClickListener
				implements View.OnClickListener
{
	final GrabActivity activity; 

	GrabMerchantClickListener(GrabActivity grabactivity)
	{
		activity = grabactivity;
	}

	@Override
	public final void onClick(View view)
	{
		// merID 0 means no merchant page, so the branch groupon screen is opened by objID instead.
		if(activity.playInfo.merID == 0)
		{
			Bundle bundle = new Bundle();
			bundle.putInt("grouponID", activity.playInfo.objID);
			bundle.putString("merName", activity.playInfo.merName);
			bundle.putInt("objType", activity.playInfo.objType);
			AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_BRANCH_GROUPON, bundle);
		} else
		{
			AppNavigator.INSTANCE.openMerchantWeb(activity.playInfo.merID);
		}
	}
}
