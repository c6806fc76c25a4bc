/*
 * Handles a tap on the detected current city. Nothing happens until hasCurrentCity is set. A wap
 * city opens its wap page in the web screen; any other city becomes the app's city, is saved into
 * the stored user, and leads to the search screen.
 */
package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.User;
import com.garrorix.zkxlib.db.LocalDatabase;

final class CurrentCityClickListener implements View.OnClickListener {
	final CitySelectActivity activity;

	CurrentCityClickListener(final CitySelectActivity citySelectActivity) {
		this.activity = citySelectActivity;

	}

	public final void onClick(View v) {
		if (activity.hasCurrentCity) {
			if (1 == activity.currentCity.isWap) {

				Bundle bundle = new Bundle();
				bundle.putString("web_url", activity.currentCity.wapUrl);
				bundle.putString("title", activity.currentCity.name);
				AppNavigator.INSTANCE
						.startActivityByIndex(AppNavigator.ACTIVITY_IDX_WEB2ACTIVITY, bundle);

			} else {

				AppNavigator.INSTANCE.setCity(activity.currentCity);
				// The stored user is loaded, its four city fields are changed, and it is saved
				// back so the choice persists.
				User mCurrentUser = LocalDatabase.loadUser(activity);
				mCurrentUser.cityID = activity.currentCity.id;
				mCurrentUser.cityName = activity.currentCity.name;
				mCurrentUser.cityLng = activity.currentCity.cityLng;
				mCurrentUser.cityLat = activity.currentCity.cityLat;
				
				// 保存城市
				LocalDatabase.saveUser(activity, mCurrentUser);

				// If the search screen is already registered, finishing returns to it instead of
				// starting another copy.
				if (AppNavigator.INSTANCE.iAllActi.get(AppNavigator.ACTIVITY_IDX_SEARCH) != null) {
					activity.finish();
				} else {
					AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_SEARCH,
							null);
				}

				// Cached city data is reset once the switch is saved.
				CitySelectActivity.resetCityCaches();

			}

		}

	}
}
