/*
 * Click handler that closes both popups and sets popupState to 0 first, so the next tab tap opens
 * a popup again.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class SearchResultNResetClickListener implements View.OnClickListener
{
    final SearchResultNActivity activity;
    
    SearchResultNResetClickListener(SearchResultNActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        activity.popupState = 0;
        activity.rangePopup.dismiss();
        activity.orderPopup.dismiss();
    }
}
