/*
 * Intercepts every link in WebActivity. A cmd or ncmd link becomes app navigation, using
 * parameters parsed from the part after '#'. Any other URL loads in the same web view.
 */
package com.garrorix.dongyang.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrorix.dongyang.util.AppNavigator;

import java.net.URLDecoder;
import java.util.HashMap;

final class WebUrlCommandClient extends WebViewClient {
	final WebActivity activity;
	WebUrlCommandClient(WebActivity parent) {
		this.activity = parent;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The whole URL is decoded before parsing, so encoded characters in the hash parameters
		// arrive decoded.
		String decodedUrl = URLDecoder.decode(url);
		Uri uri = Uri.parse(decodedUrl);
		
		HashMap<String, Object> ret = null;
		// Only a '#' after the first character parses params; otherwise ret stays null and a cmd
		// link opens nothing.
		if (decodedUrl.indexOf('#') > 0) {
			ret = WebActivity.parseHashParams(decodedUrl);
		}
		
		String string = uri.getScheme();
		if (string.equals("cmd")||string.equals("ncmd")) {
			if (ret == null) {
				return true;
			}
			string = uri.getHost();
			// Host "mer" opens the merchant page for merID, and "allmer" opens the brand's branch
			// list; any other host does nothing but still returns true.
			if (string.equalsIgnoreCase("mer")) {
				// merID and brandID must be Integer values in the parsed map, and title must be
				// present, or the cast or toString throws.
				int merID = (Integer) ret.get("merID");
				ret.get("title").toString();
				AppNavigator.INSTANCE.openMerchantWeb(merID);
			} else if (string.equalsIgnoreCase("allmer")) {		
				//品牌所有门店
				int brandID = (Integer) ret.get("brandID");
				String brandName = ret.get("title").toString();
				Bundle b = new Bundle();
				b.putInt("brandID", brandID);
				b.putString("brandName", brandName);
				// pos 7 and the branch list screen open the brand's branch list.
				b.putInt("pos", 7);
				AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_BRANCH_LIST, b);
			}
		} else {
			Log.i("garrorix", "url:"+url);
			view.loadUrl(url);
		}
		return true;
	}
}
