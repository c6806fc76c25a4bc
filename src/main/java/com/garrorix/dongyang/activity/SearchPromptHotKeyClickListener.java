package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.ItemBase;

/**
 * Opens the results with the tapped prompt's name under "key"; the item is fixed when the listener
 * is built.
 */
final class SearchPromptHotKeyClickListener implements View.OnClickListener
{
    final SearchPromptActivity activity;
    
    private final ItemBase item;
    
    SearchPromptHotKeyClickListener(SearchPromptActivity activity, ItemBase item)
    {
        this.activity = activity;
        // The item is captured per listener, so each prompt row needs its own instance.
        this.item = item;
    }
    
    public final void onClick(View v)
    {
        // A new bundle on every click, so one launch never carries extras left over from another.
        Bundle bundle = new Bundle();
        // A null name is passed on as a null string extra.
        bundle.putString("key", item.name);
        AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_SEARCH_RESULT, bundle);
    }
}
