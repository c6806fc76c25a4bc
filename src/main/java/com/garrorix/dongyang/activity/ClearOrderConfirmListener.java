/*
 * Confirm-button handler that empties the current order. Every ordered item is zeroed and put into
 * the shared removedDishes map, the ordered list is cleared, and the order counts in every
 * category sub-list and every dish are reset. It then refreshes whichever adapter the activity
 * uses, sets the on-screen count and money text to "0", and zeroes the shared orderCount and
 * totalMoney. Flags set on the activity and on MyOrderActivity let other screens see that the
 * order changed.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;
import android.view.View;

final class ClearOrderConfirmListener implements DialogInterface.OnClickListener {

	final MenuListActivity menuListActivity;

	ClearOrderConfirmListener(MenuListActivity menuListActivity) {
		this.menuListActivity = menuListActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		menuListActivity.orderChanged = true;

		MyOrderActivity.needRefresh = true;

		for (int ii = 0, count = MenuWaterActivity.orderedDishes.size(); ii < count; ii = ii + 1) {

			MenuWaterActivity.orderedDishes.get(ii).orderN = 0;

			// Removed items are keyed by their id as a string, so an item with the same id
			// replaces any earlier entry.
			MenuWaterActivity.removedDishes.put(MenuWaterActivity.orderedDishes.get(ii).id + "", MenuWaterActivity.orderedDishes.get(ii));
		}

		// The list is cleared only after the loop, because the loop reads it by index.
		MenuWaterActivity.orderedDishes.clear();

		for (int ii = 0, count = MenuWaterActivity.catList.size(); ii < count; ii = ii + 1) {

			// Categories with a null or empty sub-list are skipped, so the inner loop never
			// touches null.
			if (MenuWaterActivity.catList.get(ii).list2 == null || MenuWaterActivity.catList.get(ii).list2.size() == 0) {
				continue;
			}

			for (int jj = 0; jj < MenuWaterActivity.catList.get(ii).list2.size(); jj = jj + 1) {

				MenuWaterActivity.catList.get(ii).list2.get(jj).orderN = 0;
			}
		}

		for (int ii = 0, count = MenuWaterActivity.dishes.size(); ii < count; ii = ii + 1) {

			// Only dishes that still have a nonzero count are written.
			if (MenuWaterActivity.dishes.get(ii).orderN == 0) {
				continue;
			}

			MenuWaterActivity.dishes.get(ii).orderN = 0;
		}

		// In reserved mode the order adapter is refreshed, the message view is shown and the back
		// button is hidden. Otherwise only the dish adapter is refreshed.
		if (menuListActivity.reserved) {

			menuListActivity.orderAdapter.notifyDataSetChanged();

			menuListActivity.ordersChanged = true;

			menuListActivity.messageView.setVisibility(View.VISIBLE);

			menuListActivity.backButton.setVisibility(View.GONE);
		}
		else {

			menuListActivity.dishAdapter.notifyDataSetChanged();
		}

		menuListActivity.checkNumView.setText("0");

		menuListActivity.checkMoneyView.setText("0");

		MenuWaterActivity.orderCount = 0;

		MenuWaterActivity.totalMoney = 0;

		dialog.dismiss();
	}

}
