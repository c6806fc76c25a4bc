package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.Merchant;

/**
 * Opens the merchant page for a tapped result row.
 */
final class SearchResultNItemClickListener implements AdapterView.OnItemClickListener
{
    final SearchResultNActivity activity;
    
    SearchResultNItemClickListener(SearchResultNActivity searchresultnactivity)
    {
        activity = searchresultnactivity;
    }
    
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Rows past the list, such as the footer, are ignored; the test is written twice with the
        // same effect.
        if(i >= activity.merchants.size() || i >= activity.merchants.size())
        {
            return;
        }
        int id = ((Merchant) activity.merchants.get(i)).id;
        String name = ((Merchant) activity.merchants.get(i)).name;
        // Only the id is passed on; the name read above is not used.
        AppNavigator.INSTANCE.openMerchantWeb(id);
    }
}
