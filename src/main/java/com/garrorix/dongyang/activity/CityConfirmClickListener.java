/*
 * Commits the city held in the find screen's currentCity. It sets the city on the navigator, shows
 * its name on the city button, copies its id, name and coordinates into the stored user with
 * status2 set to 1, and saves that user. It then reloads the screen's data and dismisses the
 * dialog.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.User;
import com.garrorix.zkxlib.db.LocalDatabase;

final class CityConfirmClickListener
				implements android.content.DialogInterface.OnClickListener
{
	final CityPickerClickListener owner;

	CityConfirmClickListener(CityPickerClickListener citypickerclicklistener)
	{
		owner = citypickerclicklistener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		AppNavigator.INSTANCE.setCity(owner.activity.currentCity);
		owner.activity.cityButton.setText(owner.activity.currentCity.name);
		// The user is loaded from the local store before editing, so this step changes only the
		// city fields and status2 in what it saves back.
		User user = LocalDatabase.loadUser(owner.activity);
		user.cityID = owner.activity.currentCity.id;
		user.cityName = owner.activity.currentCity.name;
		user.cityLng = owner.activity.currentCity.cityLng;
		user.cityLat = owner.activity.currentCity.cityLat;
		user.status2 = 1;
		LocalDatabase.saveUser(owner.activity, user);
		owner.activity.reloadData();
		dialog.dismiss();
	}
}
