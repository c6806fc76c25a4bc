/*
 * When clicked, jumps the pull-to-refresh view's inner list or grid to its first item; any other
 * inner view type is left unchanged.
 */
package com.garrorix.dongyang.widget;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

final class ScrollToTopListener
    implements View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        // setSelection(0) jumps at once rather than scrolling smoothly.
        if(adapterView.refreshableView instanceof ListView)
            ((ListView)adapterView.refreshableView).setSelection(0);
        else
        if(adapterView.refreshableView instanceof GridView)
            ((GridView)adapterView.refreshableView).setSelection(0);
    }

    final PullToRefreshAdapterViewBase adapterView;

    ScrollToTopListener(PullToRefreshAdapterViewBase adapterView)
    {
        this.adapterView = adapterView;
    }
}
