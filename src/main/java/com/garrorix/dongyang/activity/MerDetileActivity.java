/*
 * Shows a merchant's detail page in a WebView. The page URL is a fixed base with the merchant id
 * from the extras appended. JavaScript is enabled, page progress drives a progress bar through
 * ProgressWebChromeClient, and link handling goes to UrlOverrideClient.
 */
package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.garrorix.dongyang.R;

public class MerDetileActivity extends ExActivity {
	
	private WebView webView;
	private String url = "http://t.shop.example/merchant.aspx?id=";
	private int sourceAct = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mer_detail);
		
		Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	int merId = extras.getInt("merId");
        	// With no extras the base URL loads without an id; a missing "merId" key appends 0.
        	url = url + merId;
        	
        	// sourceAct keeps -1 unless the "soure_act" key is present.
        	if (extras.containsKey("soure_act")) {
        		sourceAct = extras.getInt("soure_act");
        	}
        }
		
	    ProgressBar mProgressBar = (ProgressBar) this
				.findViewById(R.id.mProgressBar);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this,
				R.anim.progress_bar_alpha);
		// A max of 100 matches the 0–100 range that WebView reports as load progress.
		mProgressBar.setMax(100);
		webView = (WebView) findViewById(R.id.webView);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setWebChromeClient(new ProgressWebChromeClient(this, mProgressBar, hyperspaceJumpAnimation));
		webView.setWebViewClient(new UrlOverrideClient(this));
		webView.loadUrl(url);
	}
}
