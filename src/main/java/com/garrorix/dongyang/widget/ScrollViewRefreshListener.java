package com.garrorix.dongyang.widget;

/**
 * Refresh callbacks for PullToRefreshScrollView. a and b forward to the view's d, which ends the
 * pull.
 */
final class ScrollViewRefreshListener
    implements PullToRefreshBase.b
{

    @Override
    public final void a()
    {
        scrollView.d();
    }

    @Override
    public final void b()
    {
        scrollView.d();
    }

    final PullToRefreshScrollView scrollView;

    ScrollViewRefreshListener(PullToRefreshScrollView pulltorefreshscrollview)
    {
        scrollView = pulltorefreshscrollview;
    }
}
