/*
 * Click handler that only calls hideSidebar on the menu activity; it never opens the sidebar.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class MenuToggleClickListener implements View.OnClickListener {

	final MenuListActivity menuListActivity;

	MenuToggleClickListener(MenuListActivity menuListActivity) {
		this.menuListActivity = menuListActivity;
	}

	@Override
	public final void onClick(View view) {

		menuListActivity.hideSidebar();
	}

}
