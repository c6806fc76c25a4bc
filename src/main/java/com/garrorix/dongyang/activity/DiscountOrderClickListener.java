/*
 * Toggles the sort popup. Unless popupState is already 3, it binds the sort adapter to the popup's
 * list, shows the popup under the tab with the cover visible and sets state 3. A click in state 3
 * dismisses the popup and resets the state to 0.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.ListView;

import com.garrorix.dongyang.R;

final class DiscountOrderClickListener implements View.OnClickListener {
	final DiscountActivity discountActivity;
	DiscountOrderClickListener(DiscountActivity activity){
		discountActivity = activity;
	}
	public final void onClick(View v) {
		// The range popup is closed first, so only one popup shows at a time.
		if (discountActivity.rangePopup != null && discountActivity.rangePopup.isShowing()) {
			discountActivity.rangePopup.dismiss();
		}

		if (3 != discountActivity.popupState) {
			ListView listView = (ListView) discountActivity.orderPopup.getContentView().findViewById(R.id.lv_order_pop);
			listView.setAdapter(discountActivity.sortAdapter);
			discountActivity.coverLayout.setVisibility(View.VISIBLE);
			discountActivity.orderPopup.showAsDropDown(v);
			discountActivity.popupState = 3;
			discountActivity.orderLayout.getChildAt(1).setBackgroundResource(R.drawable.downmore_icon_c);
		}
		else {
			discountActivity.orderPopup.dismiss();
			discountActivity.popupState = 0;
		}
	}
};
