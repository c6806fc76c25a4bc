/*
 * Runs when the sort popup is dismissed. It clears subIndex to 0, hides the cover layout and
 * restores the normal arrow icon on the sort tab.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.garrorix.dongyang.R;

final class DiscountSubCategoryDismissListener implements PopupWindow.OnDismissListener {
	final DiscountActivity discountActivity;
	DiscountSubCategoryDismissListener(DiscountActivity activity){
		discountActivity = activity;
	}
	public final void onDismiss() {
	discountActivity.subIndex = 0;
	discountActivity.coverLayout.setVisibility(View.GONE);
	discountActivity.orderLayout.getChildAt(1).setBackgroundResource(R.drawable.downmore_icon);
	
	
	}
};
