/*
 * Runs when a popup is dismissed. It restores the normal arrow icon on both the category and area
 * tabs, resets subIndex to 0 so no level is active, and hides the cover layout.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.garrorix.dongyang.R;

final class DiscountPopupDismissListener implements PopupWindow.OnDismissListener {
	final DiscountActivity discountActivity;
	DiscountPopupDismissListener(DiscountActivity activity){
		discountActivity = activity;
	}
	public final void onDismiss() {		
		discountActivity.categoryLayout.getChildAt(1).setBackgroundResource(R.drawable.downmore_icon);
		discountActivity.rangeLayout.getChildAt(1).setBackgroundResource(R.drawable.downmore_icon);
		
		discountActivity.subIndex = 0;
		discountActivity.coverLayout.setVisibility(View.GONE);
	}	
};
