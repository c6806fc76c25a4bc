package com.garrorix.dongyang.widget;

/**
 * Refresh callbacks for PullToRefreshScrollView. b forwards to the view's d.
 */
final class ScrollViewRefreshListener
    implements PullToRefreshBase.b
{

    /**
     * Never returns to its caller.
     */
    @Override
    public final void a()
    {
        // 此处不会返回
        while (true) {
        }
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
