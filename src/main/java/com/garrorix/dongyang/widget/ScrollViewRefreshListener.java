package com.garrorix.dongyang.widget;

/**
 * Refresh callbacks for PullToRefreshScrollView. onPullDown and onPullUp forward to the view's
 * reset, which ends the pull.
 */
final class ScrollViewRefreshListener
    implements PullToRefreshBase.PullRefreshCallback
{

    @Override
    public final void onPullDown()
    {
        scrollView.reset();
    }

    @Override
    public final void onPullUp()
    {
        scrollView.reset();
    }

    final PullToRefreshScrollView scrollView;

    ScrollViewRefreshListener(PullToRefreshScrollView scrollView)
    {
        this.scrollView = scrollView;
    }
}
