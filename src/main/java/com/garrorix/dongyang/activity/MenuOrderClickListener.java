/*
 * Click handler that shows a toast when the shared ordered list is empty and otherwise opens the
 * clear-cart dialog on the menu activity.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

final class MenuOrderClickListener implements View.OnClickListener {

	final MenuListActivity menuListActivity;

	MenuOrderClickListener(MenuListActivity menuListActivity) {
		this.menuListActivity = menuListActivity;
	}

	@Override
	public final void onClick(View view) {

		final AppNavigator navigator = AppNavigator.INSTANCE;

		// The check reads the static orderedDishes, so items added from any screen count.
		if (MenuWaterActivity.orderedDishes.size() == 0) {

			navigator.showToast("还未添加菜品", new Object[0]);
		}
		else {

			MenuListActivity.showClearCartDialog(menuListActivity);
		}
	}

}
