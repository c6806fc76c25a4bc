/*
 * Handles clicks on the area tab. It closes any open popup, sets subIndex 2 and primes the range
 * popup with the committed area row and sub-row. It then either only marks the popup closed, or
 * fills it with area items and shows it below the tab with popupState 1.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.R;

final class DiscountSubCategoryClickListener implements View.OnClickListener {
	final DiscountActivity discountActivity;
	DiscountSubCategoryClickListener(DiscountActivity activity){
		discountActivity = activity;
	}
	public final void onClick(View v) {
		if (discountActivity.rangePopup != null && discountActivity.rangePopup.isShowing()) {				
			discountActivity.rangePopup.dismiss();
		}
		
		if (discountActivity.orderPopup != null && discountActivity.orderPopup.isShowing()) {				
			discountActivity.orderPopup.dismiss();
		}
		
		discountActivity.subIndex = 2;
		// The browsed row starts as the committed one, so a direct second-level pick commits it.
		discountActivity.savedPosition = discountActivity.rangeIndex;
		discountActivity.rangeAdapter.selected = discountActivity.rangeIndex;
		discountActivity.subAdapter.selected = discountActivity.areaPosition;
		// a second click while this popup is open closes it
		if (discountActivity.popupState != 0 && 2 != discountActivity.popupState && 3 != discountActivity.popupState) {
			discountActivity.popupState = 0;		
		}
		else {				
			discountActivity.fillRangeItems(2);
			// With no range items the popup still opens, with the second level unfilled.
			if (discountActivity.rangeItems.size() > 0) {
				// Second-level items are loaded for the committed area row, and the list scrolls
				// to the committed sub-row.
				discountActivity.fillSubItems(discountActivity.subIndex, discountActivity.rangeItems.get(discountActivity.rangeIndex).id);
				discountActivity.level2List.setSelection(discountActivity.areaPosition);	
			}
			
			discountActivity.coverLayout.setVisibility(View.VISIBLE);
			discountActivity.rangePopup.showAsDropDown(v);
			discountActivity.rangeLayout.getChildAt(1).setBackgroundResource(R.drawable.downmore_icon_c);
			discountActivity.popupState = 1;
		}
	}
};
