/*
 * Clears the whole order once the user confirms the clear dialog. Every ordered dish is set to
 * zero portions and recorded in removedDishes, and the ordered list is emptied. The same reset is
 * applied to category dish lists and the visible dishes. The screen is then updated, either
 * through the adapter when the activity is busy or row by row in the waterfall. Finally the footer
 * totals and the shared counters go back to zero.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrorix.dongyang.R;

/**
 * 清除订菜对话框侦听器
 */
final class MenuWaterClearOrderDialogListener implements DialogInterface.OnClickListener {
    final MenuWaterActivity activity;
    
    MenuWaterClearOrderDialogListener(MenuWaterActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
    	MenuWaterActivity.markOrderChanged(activity);	//标记订单发生变化
    	MyOrderActivity.needRefresh = true;
    	
		//标记清空订单菜品
    	int len = MenuWaterActivity.orderedDishes.size();
		// Each removed dish is keyed by its id as a string, so a dish appearing twice keeps only
		// its last entry.
		for (int i = 0; i < len; ++i) {
			MenuWaterActivity.orderedDishes.get(i).orderN = 0;
			MenuWaterActivity.removedDishes.put(MenuWaterActivity.orderedDishes.get(i).id + "", MenuWaterActivity.orderedDishes.get(i));
		}
		MenuWaterActivity.orderedDishes.clear();
		//标记清空分类菜品
		len = MenuWaterActivity.catList.size();
		int len2 = 0;
		for (int i = 0; i < len; ++i) {
			// Categories whose dish list is null or empty are skipped.
			if (MenuWaterActivity.catList.get(i).list2 == null || 0 == MenuWaterActivity.catList.get(i).list2.size()) {
				continue;
			}
			len2 = MenuWaterActivity.catList.get(i).list2.size();
			for (int j = 0; j < len2; ++j) {
				MenuWaterActivity.catList.get(i).list2.get(j).orderN = 0;
			}
		}
		//标记清空可见菜品
		len = MenuWaterActivity.dishes.size();
		for (int i = 0; i < len; ++i) {
			if (MenuWaterActivity.dishes.get(i).orderN != 0) {
				MenuWaterActivity.dishes.get(i).orderN = 0;
			}
		}

		// len still holds the visible dish count here, and the row loop below relies on it.
		if (activity.isBusy) {
			activity.dishAdapter.notifyDataSetChanged();
			MenuWaterActivity.markNeedsRefresh(activity);
			activity.messageView.setVisibility(View.VISIBLE);
			activity.backButton.setVisibility(View.GONE);
		}
		else {
			LinearLayout mainRow;
			LinearLayout itemRow;
			TextView tvNumber;
			for (int i = 0; i < len; ++i) {
				mainRow = (LinearLayout)activity.waterfallContainer.findViewWithTag(i);
				if (mainRow != null) {
					itemRow = (LinearLayout)mainRow.findViewById(R.id.itemRow);
		    		tvNumber = (TextView)mainRow.findViewById(R.id.tvNumber);
			        // Only rows tagged true, meaning marked as ordered, are reset to the off
			        // background with their count hidden; rows not found by tag are skipped.
			        if ((Boolean)itemRow.getTag()) {
			        	itemRow.setTag(false);
			        	itemRow.setBackgroundResource(R.drawable.menu_line_off_stateful);
			        	tvNumber.setVisibility(View.GONE);
			        }
				}
			}
		}

		//显示底部统计
    	activity.checkNumView.setText("0");
		// The shared counters are zeroed along with the labels, so later edits start from an empty
		// order.
		activity.checkMoneyView.setText("0");
		MenuWaterActivity.orderCount = 0;
		MenuWaterActivity.totalMoney = 0;
    	
    	dialog.dismiss();
    }
}
