package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.City;
import com.garrorix.zkxlib.beans.User;
import com.garrorix.zkxlib.db.LocalDatabase;

final class CityItemClickListener implements AdapterView.OnItemClickListener {
	final CitySelectActivity activity;

	CityItemClickListener(final CitySelectActivity citySelectActivity) {
		this.activity = citySelectActivity;

	}

	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		City city = activity.cities.get(position);
		// For a city with isWap equal to 1, only its wap page opens in the web screen, titled
		// with the city name. The city is not saved as the current one.
		if (1 == city.isWap) {

			Bundle bundle = new Bundle();
			bundle.putString("web_url", city.wapUrl);
			bundle.putString("title", city.name);
			AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_WEB2ACTIVITY, bundle);

		} else {
			// Other cities become the current city. Their id, name and coordinates are copied into
			// the stored user and saved.
			AppNavigator.INSTANCE.setCity(activity.cities.get(position));
			User mCurrentUser = LocalDatabase.loadUser(activity);
			mCurrentUser.cityID = activity.cities.get(position).id;
			mCurrentUser.cityName = activity.cities.get(position).name;
			mCurrentUser.cityLng = activity.cities.get(position).cityLng;
			mCurrentUser.cityLat = activity.cities.get(position).cityLat;
			Log.i("garrorix", mCurrentUser.cityID + "::" + mCurrentUser.cityName + "::Lng:" + mCurrentUser.cityLng + "::Lat:" + mCurrentUser.cityLat);
			// 保存城市
			LocalDatabase.saveUser(activity, mCurrentUser);

			// If the find screen already exists, finishing returns to it; otherwise it is
			// started fresh.
			if (AppNavigator.INSTANCE.iAllActi.get(AppNavigator.ACTIVITY_IDX_SEARCH) != null) {
				activity.finish();
			} else {
				AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_SEARCH, null);
			}

			// Called after either navigation path, and only for non-wap cities.
			CitySelectActivity.resetCityCaches();
		}

	}
}
