/*
 * OK button of the sub-item choice dialog for the selected dish. Each ticked sub-item is added as
 * one portion to the ordered list, and the parent dish's count, orderCount and totalMoney are
 * updated to match.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.beans.Dish;

final class MenuWaterConfirmDialogListener implements DialogInterface.OnClickListener {
    final MenuWaterActivity activity;
    /**
     * One flag per entry of dish.list, so it must be at least that long.
     */
    private final boolean[] checked;
    
    MenuWaterConfirmDialogListener(MenuWaterActivity activity, final boolean[] checked) {
        this.activity = activity;
        this.checked = checked;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
    	MenuWaterActivity.markOrderChanged(activity);	//标记订单发生变化
    	MyOrderActivity.needRefresh = true;

    	Dish dish = MenuWaterActivity.dishes.get(activity.selectedIndex);
    	//选择要点的菜品
    	for (int i = 0; i < dish.list.size(); ++i) {
    	    // Example: sub-items priced "8", "10" and "12" with [true, false, true] add 2 to
    	    // dish.orderN, 2 to orderCount and 20 to totalMoney.
    	    if (checked[i]) {
    	    	++dish.orderN;
    	    	dish.list.get(i).orderN = 1;
    	    	// Each chosen sub-item records its parent's name and id.
    	    	dish.list.get(i).pname = dish.name;
    	    	dish.list.get(i).pid = dish.id;
    	        MenuWaterActivity.orderedDishes.add(dish.list.get(i));
    	        ++MenuWaterActivity.orderCount;
    	        MenuWaterActivity.totalMoney += Double.valueOf(dish.list.get(i).price);
    	    }
    	}
    	
    	// This is skipped only when the dish had no portions and none were ticked; a dish that
    	// already had portions is redrawn either way.
    	if (dish.orderN != 0) {
    		LinearLayout mainRow = (LinearLayout)activity.waterfallContainer.findViewWithTag(activity.selectedIndex);
    		// The row is found by the dish index as its tag; a row that is not present gets no
    		// redraw, but the footer is still updated.
    		if (mainRow != null) {
    			LinearLayout itemRow = (LinearLayout)mainRow.findViewById(R.id.itemRow);
        		itemRow.setTag(true);
        		itemRow.setBackgroundResource(R.drawable.menu_line_on_stateful);
        		TextView tvNumber = (TextView)mainRow.findViewById(R.id.tvNumber);
        		tvNumber.setText(dish.orderN +"");
        		tvNumber.setVisibility(View.VISIBLE);
    		}
            activity.checkNumView.setText(""+ MenuWaterActivity.orderCount);
            activity.updateTotalText();
    	}
		dialog.dismiss();
		// Removing dialog 4674 makes the next showing build fresh checkboxes.
		activity.removeDialog(4674);
    }
}
