/*
 * Only the item at position 3 reacts to a tap. It hides the page layout, marks the user as a demo
 * user, saves and registers that user, then starts the update check.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.db.LocalDatabase;

final class RootItemClickListener implements AdapterView.OnItemClickListener {
	final RootActivity activity;
	
	RootItemClickListener(RootActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		if (position == 3) {
			activity.pageLayout.setVisibility(View.GONE);
			activity.user.isDemo = 1;
			// The flag is set before saving, so the stored copy and the copy given to the
			// navigator both hold isDemo 1.
			LocalDatabase.saveUser(activity, activity.user);
			AppNavigator.INSTANCE.setUser(activity.user);
			activity.new CheckUpdateTask().execute();
		}
	}
}
