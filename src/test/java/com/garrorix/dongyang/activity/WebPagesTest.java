package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.NWKit.com.nwkit.NWView;
import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** Job 9: the in-app web pages; the host's WebView loads nothing, so the test plays its engine. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	/**
	 * Runs before each test, so both tests begin from a freshly started, signed-in app.
	 */
	@Before
	public void setUp() {
		AppEnv.start();
		AppEnv.signIn();
	}

	/** The engine reports progress; the bar shows it and goes at 100. */
	private static void assertProgressShown(android.app.Activity page, ShadowWebView engine, WebView view) {
		ProgressBar bar = (ProgressBar) page.findViewById(R.id.mProgressBar);
		// 40 stands for a load in progress, so the bar must be visible and show exactly 40; 100
		// ends the load, which must hide the bar as GONE, not merely INVISIBLE.
		engine.getWebChromeClient().onProgressChanged(view, 40);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(40, bar.getProgress());
		engine.getWebChromeClient().onProgressChanged(view, 100);
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void toolPageLoadsAndItsCmdLinksOpenMerchantAndBrand() {
		MoreActivity more = AppEnv.open(MoreActivity.class, null).get();
		((ViewGroup) more.findViewById(R.id.tabTool)).getChildAt(0).performClick();
		// Clicking the first child of the tool tab is expected to start a WebActivity, which
		// AppEnv.next returns.
		WebActivity page = AppEnv.next(WebActivity.class);
		WebView view = (WebView) page.findViewById(R.id.webView);
		ShadowWebView engine = shadowOf(view);
		// The first tool entry maps to tool page 1 under the session's service URL.
		assertEquals(Session.serviceUrl + "W/tools/1", engine.getLastLoadedUrl());
		assertProgressShown(page, engine, view);

		engine.getWebViewClient().shouldOverrideUrlLoading(view, "cmd://mer#{merID:102,title:'川味火锅'}");
		assertEquals(102, AppEnv.next(NWView.class).getIntent().getIntExtra("merID", 0));
		// allmer opens the brand's branch list: brandID 1 is passed as the extra brandID, and the
		// object's title is passed as brandName.
		engine.getWebViewClient().shouldOverrideUrlLoading(view, "cmd://allmer#{brandID:1,title:'老街面馆'}");
		Intent brand = AppEnv.started(BrandBranchActivity.class);
		assertEquals(1, brand.getIntExtra("brandID", 0));
		assertEquals("老街面馆", brand.getStringExtra("brandName"));
		// A cmd link with no '#' object is still claimed (true), so the WebView does not try to
		// load it, but no screen starts.
		assertTrue(engine.getWebViewClient().shouldOverrideUrlLoading(view, "cmd://mer")); // no parameters: nothing opens
		assertNull(AppEnv.started());
		// An ordinary link under the service URL loads into this same WebView instead of being
		// handed to another screen.
		engine.getWebViewClient().shouldOverrideUrlLoading(view, Session.serviceUrl + "W/tools/2");
		assertEquals(Session.serviceUrl + "W/tools/2", engine.getLastLoadedUrl());
	}

	@Test
	public void findEntryPageShowsItsTitleAndHandsMediaOn() {
		FindActivity find = AppEnv.open(FindActivity.class, null).get();
		ViewGroup entries = (ViewGroup) find.findViewById(R.id.find_container);
		// Clicks the entry titled 公交查询; the null check skips child views that have no title view.
		for (int i = 0; i < entries.getChildCount(); i++) {
			TextView name = (TextView) entries.getChildAt(i).findViewById(R.id.title);
			if (name != null && "公交查询".contentEquals(name.getText())) {
				entries.getChildAt(i).performClick();
			}
		}
		// This entry opens Web2Activity, not WebActivity, and its title bar shows the entry's
		// name.
		Web2Activity page = AppEnv.next(Web2Activity.class);
		assertEquals("公交查询", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
		WebView view = (WebView) page.findViewById(R.id.webView);
		ShadowWebView engine = shadowOf(view);
		// The bus query entry also points at tool page 1.
		assertEquals(Session.serviceUrl + "W/tools/1", engine.getLastLoadedUrl());
		assertProgressShown(page, engine, view);
		List<Boolean> located = new ArrayList<>(); // a page's location request waits for the user's answer
		engine.getWebChromeClient().onGeolocationPermissionsShowPrompt("http://media.example", (o, allow, retain) -> located.add(allow));
		assertEquals(List.of(), located);
		// Declining with the dialog's negative button and then settling passes allow=false back to
		// the page.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppEnv.settle();
		assertEquals(List.of(false), located);

		// A link to an .mp4 file is not loaded in the page; it is passed on as ACTION_VIEW with
		// the same URL.
		engine.getWebViewClient().shouldOverrideUrlLoading(view, "http://media.example/bus.mp4");
		Intent player = AppEnv.started();
		assertEquals(Intent.ACTION_VIEW, player.getAction());
		assertEquals("http://media.example/bus.mp4", player.getDataString());
		// The close button must finish the screen.
		page.findViewById(R.id.btnClose).performClick();
		assertTrue(page.isFinishing());
	}
}
