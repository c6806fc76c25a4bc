/*
 * Opens the web screen for a tapped VIP card, with a URL built from the user, the session key, the
 * last location and that card.
 */
package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.util.LocationHolder;
import com.garrorix.zkxlib.Session;

final class CardVipItemClickListener implements AdapterView.OnItemClickListener {
	final CreditCardActivity activity;

	CardVipItemClickListener(final CreditCardActivity creditCardActivity) {
		this.activity = creditCardActivity;

	}

	public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// A position equal to vipCards.size() is one past the last card, so that row opens
		// nothing. With 3 cards, position 3 is ignored.
		if (position != this.activity.vipCards.size()) {
			String lat = "0";
			String lon = "0";
			// Without a known location, both coordinates stay the string 0.
			if (LocationHolder.lastLocation == null) {
				lat = "0";
				lon = "0";
			} else {
				lat = LocationHolder.lastLocation.getLatitude() + "";
				lon = LocationHolder.lastLocation.getLongitude() + "";
			}
			Bundle bundle = new Bundle();
			bundle.putString("title", this.activity.vipCards.get(position).title);
			// The query carries city ID, session app key, a fixed CID, lat, lng, user ID and the
			// card's id, merID and carID, joined as they are with no URL encoding.
			String weburl = "http://cards.example/xyk?city="
					+ AppNavigator.INSTANCE.getUser().cityID + "&SID="
					+ Session.appKey + "&CID=" + "202610300" + "&"
					+ "lat=" + lat + "&" + "lng=" + lon + "&" + "uid="
					+ AppNavigator.INSTANCE.getUser().userID + "&"
					+ "id="
					+ this.activity.vipCards.get(position).id + "&" 
					+ "mid="
					+ this.activity.vipCards.get(position).merID + "&" 
					+ "ct="
					+ this.activity.vipCards.get(position).carID;
			bundle.putString("web_url", weburl);
			// Opens the web screen with the card title and this URL.
			AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_WEBACTIVITY, bundle);
		}
	}
}
