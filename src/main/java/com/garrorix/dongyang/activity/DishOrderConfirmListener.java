/*
 * Confirm handler for the option dialog of the dish at the activity's selectedDishIndex. Each
 * checked option is marked ordered, linked to its parent dish's name and id, and appended to the
 * shared ordered list, while the shared count and money total grow. The dish list and footer
 * refresh only when the dish has any orders. The dialog is then dismissed and removed.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

import com.garrorix.zkxlib.beans.Dish;

final class DishOrderConfirmListener implements DialogInterface.OnClickListener {

	final MenuListActivity menuListActivity;

	private final boolean[] checkedItems;

	DishOrderConfirmListener(MenuListActivity menuListActivity, boolean[] booleans) {

		this.menuListActivity = menuListActivity;
		this.checkedItems = booleans;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		menuListActivity.orderChanged = true;

		MyOrderActivity.needRefresh = true;

		final Dish dish = MenuWaterActivity.dishes.get(menuListActivity.selectedDishIndex);

		for (int ii = 0; ii < dish.list.size(); ii = ii + 1) {

            // checkedItems is indexed in step with dish.list, so it needs at least
            // dish.list.size() entries.
            if (checkedItems[ii]) {

                dish.orderN = dish.orderN + 1;

                dish.list.get(ii).orderN = 1;
                dish.list.get(ii).pname = dish.name;
                dish.list.get(ii).pid = dish.id;

                MenuWaterActivity.orderedDishes.add(dish.list.get(ii));

				MenuWaterActivity.orderCount = MenuWaterActivity.orderCount + 1;
				// price is parsed as a double. For example, two checked options priced "12" and
				// "8.5" add 20.5 to totalMoney and 2 to orderCount.
				MenuWaterActivity.totalMoney = MenuWaterActivity.totalMoney + Double.valueOf(dish.list.get(ii).price);
            }
		}

		// orderN also holds earlier orders of this dish, so the refresh still runs when nothing
		// new was checked but the dish was already ordered.
		if (dish.orderN != 0) {

			menuListActivity.dishAdapter.notifyDataSetChanged();

			menuListActivity.checkNumView.setText(MenuWaterActivity.orderCount + "");

			menuListActivity.updateCheckMoney();
		}

		dialog.dismiss();

		// removeDialog discards the managed dialog with id 4674, so it is built afresh the next
		// time it is shown.
		menuListActivity.removeDialog(4674);
	}

}
