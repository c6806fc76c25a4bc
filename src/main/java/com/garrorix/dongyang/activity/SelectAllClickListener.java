/*
 * One button with three roles. Outside edit mode it enters edit mode and shows the bottom bar. In
 * edit mode it selects all orders when some are unselected, or clears them when all are selected.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.TextView;

import com.garrorix.zkxlib.beans.DishOrder;

final class SelectAllClickListener implements View.OnClickListener {
	final MyOrderActivity activity;
	SelectAllClickListener(MyOrderActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.editMode) {
			if (activity.selectedOrders.size() < activity.orders.size()) {
				((TextView)v).setText("清空");
				activity.setAllToDelete(true);
				for(DishOrder order : activity.orders){
					// selectedOrders is keyed by order id with null values, so repeated ids
					// collapse into one entry.
					activity.selectedOrders.put(order.id, null);
				}
				activity.adapter.notifyDataSetChanged();
			}else if(activity.selectedOrders.size() == activity.orders.size()){
				((TextView)v).setText("全选");
				activity.setAllToDelete(false);
				activity.adapter.notifyDataSetChanged();
				activity.selectedOrders.clear();
			}
		}else {
			activity.editMode = true;
			((TextView)v).setText("全选");
			activity.adapter.toggleEditMode();
			activity.bottomBar.setVisibility(View.VISIBLE);
		}
	}

}
