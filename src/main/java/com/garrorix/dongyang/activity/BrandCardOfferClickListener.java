/*
 * Opens a web page for one card offer on the brand screen. A tap reads the row position from the
 * view tag and builds a query URL from the user, the session, the location and the offer at that
 * position. It then passes the offer title and that URL to the web activity.
 */
package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.util.LocationHolder;
import com.garrorix.zkxlib.Session;

final class BrandCardOfferClickListener implements View.OnClickListener {

	BrandCardOfferClickListener(BrandDiscountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int pos = (Integer) view.getTag();
		// Without a location fix, both coordinates are sent as "0".
		String lat = LocationHolder.lastLocation == null ? "0" : ("" + (LocationHolder.lastLocation.getLatitude()));
		String lng = LocationHolder.lastLocation == null ? "0" : ("" + (LocationHolder.lastLocation.getLongitude()));

		Bundle data = new Bundle();
		data.putString("title", activity.detail.list2.get(pos).title);
		data.putString("web_url", "https://t.portal.example/xyk?city=" + AppNavigator.INSTANCE.getUser().cityID + "&SID="
				+ Session.appKey + "&CID=" + 202610300 + "&lat=" + lat + "&lng=" + lng + "&uid="
				+ AppNavigator.INSTANCE.getUser().userID + "&id=" + activity.detail.list2.get(pos).id + "&mid=" + 0 + "&ct="
				+ activity.detail.list2.get(pos).carID);
		AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_WEBACTIVITY, data);
	}

	final BrandDiscountActivity activity;
}
