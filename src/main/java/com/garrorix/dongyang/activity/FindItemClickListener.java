/*
 * Navigates from a tapped find-screen entry to another screen, choosing the target by the entry's
 * numeric id. Each case fills one shared Bundle with the extras that screen needs, taken from the
 * entry's objData and name or from fixed values, and hands it to the navigator; some cases pass
 * null instead. An id outside 1 to 11 falls to the default case and does nothing.
 */
package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.FindItem;

final class FindItemClickListener
				implements View.OnClickListener
{
	private final FindItem item;
	final FindActivity activity; 

	FindItemClickListener(FindActivity findactivity, FindItem finditem)
	{
		activity = findactivity;
		item = finditem;
	}

	@Override
	public final void onClick(View view)
	{
		Bundle bundle = new Bundle();
		// The id picks the destination. For example, id 10 with objData "42" opens the brand info
		// screen with brandID 42 and the entry's name as brandName.
		switch(item.id) {

		case 2:
			AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_MER_MENU, null);
			break;

		case 3:
			// A hasCard of 0 opens the card selection screen and 1 opens the card screen; any
			// other value opens nothing.
			if(activity.hotKeys.hasCard == 0)
				AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_CREDITCARD_SELECT, null);
			else
			if(1 == activity.hotKeys.hasCard)
				AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_CREDITCARD, null);
			break;

		case 1:
			// Cases 1 and 6 open the same groupon screen and differ only in the title string passed.
			bundle.putString("title", "\u56E2\u8D2D\u5238");
			AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_GROUPON, bundle);
			break;

		case 6:
			bundle.putString("title", "\u4EE3\u91D1\u5238");
			AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_GROUPON, bundle);
			break;

		case 4:
			bundle.putInt("mode", 2);
			AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_SEARCH_LEVEL, bundle);
			break;

		case 11:
			bundle.putString("key", item.objData);
			AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_SEARCH_RESULT, bundle);
			break;

		case 7:
			bundle.putString("web_url", item.objData);
			bundle.putString("title", item.name);
			AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_WEB2ACTIVITY, bundle);
			break;

		case 8:
			// objData must hold a decimal integer here and in cases 9 and 10, or parseInt throws
			// NumberFormatException out of the click handler.
			bundle.putInt("packID", Integer.parseInt(item.objData));
			AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_TOPICACTIVITY, bundle);
			break;

		case 5:
			AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_DISCOUNT, null);
			break;

		case 9:
			AppNavigator.INSTANCE.openMerchantWeb(Integer.parseInt(item.objData));
			break;

		case 10:
			bundle.putInt("brandID", Integer.parseInt(item.objData));
			bundle.putString("brandName", item.name);
			AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_BRAND_INFO, bundle);
			break;

		default:
			break;
		}
	}
}
