/*
 * Shows one web page in a WebView with a title bar, a progress bar and back and close buttons,
 * taking the address, a title and the calling screen's index from the intent extras. onCreate
 * enables JavaScript, DOM storage, file access, web databases and geolocation. It then hands
 * progress to Web2ChromeClient and page handling to Web2ViewClient before loading the address.
 * onKeyDown uses the stored calling-screen index to decide whether back moves through page
 * history.
 */
package com.garrorix.dongyang.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;

@SuppressLint("SetJavaScriptEnabled")
public class Web2Activity extends ExActivity {

	/**
	 * Calling screen index from the soure_act extra; -1 when absent, and compared with
	 * ACTIVITY_IDX_PAYMENT in onKeyDown.
	 */
	private int sourceAct = -1;
	private TextView titleView;
	private ImageView backButton;

	private String url = "";
	private String title = "";
	private String injectScript = "<script type='text/javascript'>function btn_test() {$('.return_index').css('display','none');}</script>";

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web2);

		// Window hardware acceleration is requested only on API level 14 and above.
		if (Build.VERSION.SDK_INT > 13)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		// Each extra is optional; a missing one leaves the field's default.
		Bundle param = getIntent().getExtras();
		if (param != null) {
			url = param.getString("web_url");
			if (param.containsKey("soure_act")) {
				sourceAct = param.getInt("soure_act");
			}
			if (param.containsKey("title")) {
				title = param.getString("title");
			}
		}

		ProgressBar progressBar = (ProgressBar) findViewById(R.id.mProgressBar);
		Animation animationDown = AnimationUtils.loadAnimation(this, R.anim.progress_bar_alpha);
		// WebView reports page progress from 0 to 100, which this maximum matches; the bar and its
		// fade animation are handed to Web2ChromeClient.
		progressBar.setMax(100);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(title);
		backButton = (ImageView) findViewById(R.id.btnBack);
		backButton.setOnClickListener(new Web2BackClickListener(this));
		((ImageView) findViewById(R.id.btnClose)).setOnClickListener(new Web2CloseClickListener(this));

		webView = (WebView) findViewById(R.id.webView);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.requestFocus();

		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setGeolocationEnabled(true);
		// Geolocation permission data is kept in the app's private database directory.
		String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setGeolocationDatabasePath(dir);

		webView.setWebChromeClient(new Web2ChromeClient(this, progressBar, animationDown));
		webView.setWebViewClient(new Web2ViewClient(this));
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// From the payment screen, back skips page history and falls through to the default
		// handling. Otherwise it steps back through the page while history exists.
		if (sourceAct != AppNavigator.ACTIVITY_IDX_PAYMENT) {
			// Keys other than back always reach the default handling, even when page history
			// exists.
			if (webView != null && webView.canGoBack()) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					webView.goBack();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	WebView webView;
}
