/*
 * Handles clicks on the discount screen's category tab. It first closes any open popup, then sets
 * subIndex 1 and primes the two-level range popup with the committed category row and sub-row.
 * Depending on popupState, it then either only marks the popup closed, or fills it with category
 * items and shows it below the tab with popupState 2.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.R;

final class DiscountCategoryClickListener implements View.OnClickListener {
	final DiscountActivity discountActivity;
	DiscountCategoryClickListener(DiscountActivity activity){
		discountActivity = activity;
	}
	public final void onClick(View v) {
		if (discountActivity.rangePopup != null && discountActivity.rangePopup.isShowing()) {				
			discountActivity.rangePopup.dismiss();
		}
		
		if (discountActivity.orderPopup != null && discountActivity.orderPopup.isShowing()) {				
			discountActivity.orderPopup.dismiss();
		}
		
		// subIndex 1 makes fillSubItems and the handler apply picks to the category fields; 2
		// would target the area fields.
		discountActivity.subIndex = 1;
		// The browsed row starts as the committed one, so a direct second-level pick commits it.
		discountActivity.savedIndex = discountActivity.categoryIndex;
		discountActivity.rangeAdapter.selected = discountActivity.categoryIndex;
		discountActivity.subAdapter.selected = discountActivity.categoryPosition;
		// a second click while this popup is open closes it
		if (discountActivity.popupState != 0 && 1 != discountActivity.popupState && 3 != discountActivity.popupState) {
			discountActivity.popupState = 0;		
		}
		else {
			discountActivity.fillRangeItems(1);
			// With no range items the second level is left unfilled, but the popup still opens.
			if (discountActivity.rangeItems.size() > 0) {
				// Second-level items are loaded for the committed category row, and the list
				// scrolls to the committed sub-row.
				discountActivity.fillSubItems(discountActivity.subIndex, discountActivity.rangeItems.get(discountActivity.categoryIndex).id);
				discountActivity.level2List.setSelection(discountActivity.categoryPosition);	
			}
			
			discountActivity.coverLayout.setVisibility(View.VISIBLE);
			discountActivity.rangePopup.showAsDropDown(v);
			discountActivity.categoryLayout.getChildAt(1).setBackgroundResource(R.drawable.downmore_icon_c);
			discountActivity.popupState = 2;
		}
	}
};
