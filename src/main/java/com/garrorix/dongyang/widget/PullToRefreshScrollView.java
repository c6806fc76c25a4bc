/*
 * Pull-to-refresh container whose refreshable child is a MyScrollView. Pulling down is allowed at
 * the top, and pulling up is allowed at the bottom or when the content is shorter than the view.
 * The attached listener resets the view on either pull.
 */
package com.garrorix.dongyang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garrorix.dongyang.R;

public class PullToRefreshScrollView extends PullToRefreshBase
{
    /**
     * Field initializers run after super returns, so this listener exists before
     * setOnRefreshListener is called in each constructor.
     */
    private final PullToRefreshBase.PullRefreshCallback refreshListener = new ScrollViewRefreshListener(this);

    public PullToRefreshScrollView(Context context)
    {
        super(context);
        setOnRefreshListener(refreshListener);
    }

    public PullToRefreshScrollView(Context context, int mode)
    {
        super(context, mode);
        setOnRefreshListener(refreshListener);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOnRefreshListener(refreshListener);
    }

    @Override
    protected final boolean isReadyForPullDown()
    {
        return ((MyScrollView) refreshableView).getScrollY() == 0;
    }

    @Override
    protected final boolean isReadyForPullUp()
    {
        MyScrollView scrollView = (MyScrollView) refreshableView;
        // This is zero at the bottom: a 500px view over 1500px of content reaches it at scrollY
        // 1000, since 1000 + 500 - 1500 = 0. It assumes a first child exists.
        if(scrollView.getScrollY() + scrollView.getHeight() - scrollView.getChildAt(0).getHeight() == 0)
            return true;
        return scrollView.getHeight() > scrollView.getChildAt(0).getHeight();
    }

    @Override
    protected final View createRefreshableView(Context context, AttributeSet attrs)
    {
        MyScrollView scrollview = new MyScrollView(context, attrs);
        scrollview.setId(R.id.webview);
        return scrollview;
    }

}
