/*
 * Opens the detail screen for a long-pressed dish in the menu list.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.AdapterView;

final class MenuListLongClickListener implements AdapterView.OnItemLongClickListener {
    final MenuListActivity activity;
    
    MenuListLongClickListener(MenuListActivity activity) {
        this.activity = activity;
    }
    
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
    	// Returning true marks the long press as handled. With one header row, position 1 maps to
    	// dish 0.
    	MenuListActivity.openDishDetail(position - 1);	//减去顶部
    	return true;
    }
}
