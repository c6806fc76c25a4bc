/*
 * Row click handler for the search results that opens the merchant page by the tapped merchant's
 * id.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garrorix.dongyang.util.AppNavigator;

final class SearchResultItemClickListener implements AdapterView.OnItemClickListener
{
    final SearchResultActivity activity;
    
    SearchResultItemClickListener(SearchResultActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
    {
        // Positions at or past the merchant count, such as a footer row, are ignored, so get never
        // goes out of range.
        if(position < activity.merchants.size())
        {
            int id = activity.merchants.get(position).id;
            AppNavigator.INSTANCE.openMerchantWeb(id);
        }
    }
}
