/*
 * Row click handler for the N search results that opens the merchant page by the tapped merchant's
 * id, reading the activity's merchant list at click time.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garrorix.dongyang.util.AppNavigator;

final class SearchResultNItemClickListener implements AdapterView.OnItemClickListener
{
    final SearchResultNActivity activity;
    
    SearchResultNItemClickListener(SearchResultNActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
    {
        // Rows past the list, such as the footer, are ignored.
        if(position >= activity.merchants.size())
        {
            return;
        }
        int id = activity.merchants.get(position).id;
        AppNavigator.INSTANCE.openMerchantWeb(id);
    }
}
