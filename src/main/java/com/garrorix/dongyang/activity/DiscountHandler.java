/*
 * Applies picks from the discount screen's popups. Each pick arrives as a message with the chosen
 * row in arg1: 0x1000 for a first-level range row, 0x1002 for a second-level row, 0x1003 for a
 * sort option. subIndex (1 category, 2 area) decides which set of fields a pick touches. Browsing
 * a first-level row only stores it in a saved field. A second-level pick copies the saved row into
 * the committed index, updates the tab label, closes the popup and reloads.
 */
package com.garrorix.dongyang.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

final class DiscountHandler extends Handler {
	final DiscountActivity discountActivity;
	DiscountHandler(DiscountActivity activity){
		discountActivity = activity;
	}
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0x1000:
			// 行业／地点
			
			discountActivity.rangeAdapter.notifyDataSetChanged();
			// The highlight is cleared first and is restored only when the browsed row is the
			// committed one.
			discountActivity.subAdapter.selected = -1;
			discountActivity.fillSubItems(discountActivity.subIndex, discountActivity.rangeItems.get(msg.arg1).id);
			
			if (1 == discountActivity.subIndex) {
				discountActivity.savedIndex = msg.arg1;
				// Example: the committed category row is 2 with sub-row 5. Browsing row 2
				// highlights and scrolls to 5; browsing row 3 scrolls to the top with nothing
				// highlighted.
				if (discountActivity.savedIndex == discountActivity.categoryIndex) {
					discountActivity.subAdapter.selected = discountActivity.categoryPosition;
					discountActivity.level2List.setSelection(discountActivity.categoryPosition);
				}
				else {
					discountActivity.level2List.setSelection(0);
				}
			}
			else if (2 == discountActivity.subIndex) {
				discountActivity.savedPosition = msg.arg1;
				if (discountActivity.savedPosition == discountActivity.rangeIndex) {
					discountActivity.subAdapter.selected = discountActivity.areaPosition;
					discountActivity.level2List.setSelection(discountActivity.areaPosition);
				}
				else {
					discountActivity.level2List.setSelection(0);
				}
			}
			break;
		case 0x1002:
			// 全部 / 次区域
			
			discountActivity.subAdapter.notifyDataSetChanged();
			// arg1 indexes subItems as they were filled for the last browsed first-level row.
			if (1 == discountActivity.subIndex) {
				discountActivity.selectedCatId = discountActivity.subItems.get(msg.arg1).id;
			}
			else if (2 == discountActivity.subIndex) {
				discountActivity.selectedAreaId = discountActivity.subItems.get(msg.arg1).id;
			}
			
			if (1 == discountActivity.subIndex) {
				discountActivity.categoryPosition = msg.arg1;
				// The browsed row becomes committed only here, so closing the popup without a
				// second-level pick keeps the old category.
				discountActivity.categoryIndex = discountActivity.savedIndex;
				((TextView)discountActivity.categoryLayout.getChildAt(0)).setText(discountActivity.subItems.get(msg.arg1).name);
			}
			else if (2 == discountActivity.subIndex) {
				discountActivity.areaPosition = msg.arg1;
				discountActivity.rangeIndex = discountActivity.savedPosition;
				((TextView)discountActivity.rangeLayout.getChildAt(0)).setText(discountActivity.subItems.get(msg.arg1).name);
			}
			if (discountActivity.rangePopup != null && discountActivity.rangePopup.isShowing()) {
				// popupState is reset before dismissing, so the tab's next click opens the popup
				// instead of closing it.
				discountActivity.popupState = 0;
				discountActivity.rangePopup.dismiss();
			}		
			
			// Called after the ids and indexes change, so a reload that reads them sees the new
			// pick.
			discountActivity.reload();
			break;
		case 0x1003:
			// 排序类型
			
			discountActivity.sortType = discountActivity.sortValues[msg.arg1];
			((TextView)discountActivity.orderLayout.getChildAt(0)).setText(discountActivity.sortNames[msg.arg1]);
			if (discountActivity.orderPopup != null && discountActivity.orderPopup.isShowing()) {
				discountActivity.popupState = 0;
				discountActivity.orderPopup.dismiss();
			}
			
			discountActivity.reload();
			break;
			
		}
	}	
};
