/*
 * Click handler that closes both popups and sets popupIndex to 0 first, so the next tab tap opens
 * a popup again.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class SearchResultResetClickListener implements View.OnClickListener
{
    final SearchResultActivity activity;
    
    SearchResultResetClickListener(SearchResultActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        activity.popupIndex = 0;
        activity.levelPopup.dismiss();
        activity.orderPopup.dismiss();
    }
}
