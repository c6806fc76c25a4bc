/*
 * Leaves order edit mode: it restores the edit button, switches the adapter's mode back, hides the
 * bottom bar and drops every selection and delete mark.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class CancelEditClickListener implements View.OnClickListener {
	final MyOrderActivity activity;
	CancelEditClickListener(MyOrderActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.editButton.setVisibility(View.VISIBLE);
		activity.editButton.setText("编辑");
		activity.adapter.toggleEditMode();
		activity.bottomBar.setVisibility(View.GONE);
		activity.editMode = false;
		activity.selectedOrders.clear();
		activity.setAllToDelete(false);
	}

}
