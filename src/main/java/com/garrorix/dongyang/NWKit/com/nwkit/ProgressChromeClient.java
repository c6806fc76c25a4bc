package com.garrorix.dongyang.NWKit.com.nwkit;

import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows WebView load progress and hides the bar with an animation once loading reaches 100.
 */
final class ProgressChromeClient extends WebChromeClient {
    private final ProgressBar progressBar;
    private final Animation animation;
    final NWView view;

    ProgressChromeClient(NWView nwView, ProgressBar bar, Animation anim) {
        this.view = nwView;
        this.progressBar = bar;
        this.animation = anim;
    }


    @Override
    public final void onProgressChanged(WebView paramWebView, int paramInt)
    {
        if (paramInt < 100)
        {
            // 8 is View.GONE and 0 is View.VISIBLE; the bar is re-shown for each new load.
            if (progressBar.getVisibility() == 8)
                progressBar.setVisibility(0);
            progressBar.setProgress(paramInt);
        }
        else {
            progressBar.setProgress(100);
            // The animation starts before the bar is set GONE, so it plays as the bar is hidden.
            progressBar.startAnimation(animation);
            progressBar.setVisibility(ProgressBar.GONE);
        }
    }
}
