/*
 * Opens a card-coupon page in the in-app web screen when a card row is tapped, passing the card's
 * title and a query URL built from the current user, the session key and the last known location.
 */
package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.util.LocationHolder;
import com.garrorix.zkxlib.Session;

final class BrandCardItemClickListener implements AdapterView.OnItemClickListener {
	final BrandCardListActivity activity;
	BrandCardItemClickListener(BrandCardListActivity parent) {
		this.activity = parent;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos,long id) {
		// When LocationHolder has no location yet, latitude and longitude both become "0", so the
		// URL still carries both parameters.
		String lat = LocationHolder.lastLocation==null ? "0" : LocationHolder.lastLocation.getLatitude()+"";
		String lng = LocationHolder.lastLocation==null ? "0" : LocationHolder.lastLocation.getLongitude()+"";

		Bundle b = new Bundle();
		b.putString("title", activity.cardList.get(pos).title);
		// The tap position indexes cardList directly; city and user IDs come from AppNavigator's
		// current user, and mid is always 0.
		b.putString("web_url", "http://cards.example/xyk?city="+AppNavigator.INSTANCE.getUser().cityID
				+"&SID="+Session.appKey
				+"&CID=YOUR_CLIENT_ID"		//clientID/应用ID
				+"&lat="+lat					//纬度
				+"&lng="+lng					//经度
				+"&uid="+AppNavigator.INSTANCE.getUser().userID				//用户ID
				+"&id="+activity.cardList.get(pos).id			//卡券活动的ID
				+"&mid=0"						//商家id
				+"&ct="+activity.cardList.get(pos).carID);			//卡券的类型
		AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_WEBACTIVITY, b);
	}
}
