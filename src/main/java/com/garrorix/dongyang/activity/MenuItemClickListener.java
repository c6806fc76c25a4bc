/*
 * Item-click handler for the menu list that hands the tapped row's index to
 * MenuListActivity.toggleDishOrder.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.AdapterView;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {

	final MenuListActivity menuListActivity;

	MenuItemClickListener(MenuListActivity menuListActivity) {
		this.menuListActivity = menuListActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Subtracting 1 turns list position 1 into index 0, matching one row above the data.
		final int index = position - 1;

		MenuListActivity.toggleDishOrder(menuListActivity, index);
	}

}
