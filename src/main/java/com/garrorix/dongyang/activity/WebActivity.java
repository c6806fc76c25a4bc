/*
 * Shows one web page in a WebView whose address, optional title and calling screen index come from
 * the intent extras; the header with the title is made visible only when a title extra is given.
 * Progress goes to WebChromeProgressClient and page handling to WebUrlCommandClient.
 * parseHashParams turns the JSON text after a URL's '#' into a map.
 */
package com.garrorix.dongyang.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrorix.dongyang.NWKit.com.nwkit.JsonConverter;
import com.garrorix.dongyang.R;

import java.util.HashMap;

import org.json.JSONException;

@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends ExActivity {

	private String url = "";
	/**
	 * Stays null without a title extra, and the header's visibility is then left as the layout
	 * sets it.
	 */
	private String title = null;
	private int sourceAct = -1;
	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		
		Bundle param = getIntent().getExtras();
		if (param != null) {
			url = param.getString("web_url");
			if(param.containsKey("soure_act") ){
				sourceAct = param.getInt("soure_act");
			}
			if ( param.containsKey("title") ){
				title = param.getString("title");				
			}
		}
		
		RelativeLayout tabHead = (RelativeLayout)this.findViewById(R.id.tabHead);
		TextView tvTitle = (TextView)this.findViewById(R.id.tvTitle);
		if ( title != null) {
			tabHead.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
		}
		
		ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
		Animation animationDown = AnimationUtils.loadAnimation(this, R.anim.progress_bar_alpha);
		mProgressBar.setMax(100);
		webView = (WebView) findViewById(R.id.webView);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(true);

		 webView.setWebChromeClient( new WebChromeProgressClient(this, mProgressBar, animationDown));
		
	    webView.setWebViewClient(new WebUrlCommandClient(this));
	    
		webView.loadUrl(url);
	}

	private WebView webView;

	
	@SuppressWarnings("unchecked")
	static HashMap<String, Object> parseHashParams(String url) {
		HashMap<String, Object> ret = null;
		int pos = url.indexOf('#');
		String jsonStr = url.substring(pos + 1);
		try {
			ret = (HashMap<String, Object>) JsonConverter.fromJson(jsonStr, HashMap.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
}
