/*
 * Mirrors a WebView's load progress on a ProgressBar. A value below 100 makes the bar visible and
 * sets its progress. A value of 100 fills the bar, starts the given animation and hides the bar.
 */
package com.garrorix.dongyang.NWKit.com.nwkit;

import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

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
    public final void onProgressChanged(WebView webView, int progress)
    {
        if (progress < 100)
        {
            // The bar is shown again for each new load.
            if (progressBar.getVisibility() == ProgressBar.GONE)
                progressBar.setVisibility(ProgressBar.VISIBLE);
            // The progress value is set as received, on the same 0 to 100 scale that the else
            // branch fills with 100.
            progressBar.setProgress(progress);
        }
        else {
            progressBar.setProgress(100);
            // The animation is started just before the bar is set to GONE.
            progressBar.startAnimation(animation);
            progressBar.setVisibility(ProgressBar.GONE);
        }
    }
}
