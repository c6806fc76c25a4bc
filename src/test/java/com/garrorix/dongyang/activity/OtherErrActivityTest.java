/*
 * Sends a merchant message end to end. The helper opens merchant 101's web page, replays the page
 * start and the page's JavaScript call that names the merchant, and opens the report menu's 留言
 * item. It then fills in the complaint and phone and submits. The tests check the toast and
 * whether the form closed.
 */
package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.NWKit.com.nwkit.NWView;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 10: a message about a merchant, from its page's report menu (留言). */
@RunWith(RobolectricTestRunner.class)
public class OtherErrActivityTest {

	@Before
	public void setUp() {
		AppEnv.start();
		AppEnv.signedInOnFind();
	}

	/** The merchant page, played as its WebView would load it, then 留言 in its report menu; the form sent. */
	private static OtherErrActivity send(String complaint, String phone) {
		AppNavigator.INSTANCE.openMerchantWeb(101);
		NWView page = AppEnv.next(NWView.class);
		WebView web = (WebView) page.findViewById(R.id.webView);
		shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
		((NWView.JsBridge) shadowOf(web).getJavascriptInterface("garrorix")).getM("{id:101,name:'老街面馆(人民路店)'}");
		AppEnv.settle();
		page.findViewById(R.id.btnTS).performClick();
		AppEnv.settle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
		OtherErrActivity form = AppEnv.next(OtherErrActivity.class);
		((EditText) form.findViewById(R.id.etErrorContent)).setText(complaint);
		((EditText) form.findViewById(R.id.etErrorEmail)).setText(phone);
		form.findViewById(R.id.tvErrorCommit).performClick();
		AppEnv.settle();
		return form;
	}

	@Test
	public void messageIsSentAndTheFormCloses() {
		OtherErrActivity form = send("周一没有营业", "13800000001");
		assertEquals("提交成功", AppEnv.toast());
		assertTrue(form.isFinishing());
	}

	@Test
	public void complaintIsRequired() {
		// A complaint of only spaces counts as none.
		send("  ", "");
		assertEquals("请输入投诉信息", AppEnv.toast());
	}

	@Test
	public void phoneHasElevenDigits() {
		// Eleven characters with a letter among them are refused as a phone number.
		send("周一没有营业", "1380000000a");
		assertEquals("请输入正确的11位手机号码（只包含0~9）", AppEnv.toast());
	}
}
