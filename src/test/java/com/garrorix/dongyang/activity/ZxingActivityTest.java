/*
 * Tests what the QR scanner opened from Find does with each kind of scanned text. A merchant link
 * on the shop host opens NWView with the merchant's id and a web_url; any other link is shown in a
 * dialog and opens in a browser only after confirmation; text that is not a link only shows a
 * toast. Each test goes through scan(), which presses Find's scan button, feeds one camera frame
 * through PreviewFrames and waits for the scanner to finish.
 */
package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.SurfaceView;
import android.widget.TextView;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.NWKit.com.nwkit.NWView;
import com.garrorix.dongyang.camera.PreviewFrames;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 8: a QR code scanned from Find leads where it says. */
@RunWith(RobolectricTestRunner.class)
public class ZxingActivityTest {

	/**
	 * The signed-in Find screen from setUp, whose scan button every test presses.
	 */
	private FindActivity find;

	@Before
	public void setUp() {
		AppEnv.start();
		find = AppEnv.signedInOnFind();
	}

	/** Find's scan button, and the code shown to the camera; the next screen opened, if any. */
	private Intent scan(String code) {
		find.findViewById(R.id.btn_zxing).performClick();
		ZxingActivity scanner = AppEnv.next(ZxingActivity.class);
		PreviewFrames.showQrCode((SurfaceView) scanner.findViewById(R.id.preview_view), code);
		// The scanner finishes once it has handled the code, so waiting for isFinishing ensures
		// the outcome exists before AppEnv.started() is read.
		AppEnv.waitFor(scanner::isFinishing);
		return AppEnv.started();
	}

	@Test
	public void merchantLinkOpensTheMerchantPage() {
		// The id query parameter, 102, becomes the int extra id, and web_url points at a different
		// host.
		Intent next = scan("http://t.shop.example/merchant.aspx?id=102");
		assertEquals(NWView.class.getName(), next.getComponent().getClassName());
		assertEquals(102, next.getIntExtra("id", 0));
		assertTrue(next.getStringExtra("web_url").startsWith("http://t.city-deals.example/sj?"));
	}

	@Test
	public void otherLinkIsConfirmedThenOpenedInTheBrowser() {
		// null means nothing has started yet, because the link waits for the dialog's confirm
		// button.
		assertEquals(null, scan("http://www.example.com/menu"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("http://www.example.com/menu", ((TextView) dialog.findViewById(R.id.zxing_code)).getText().toString());
		dialog.findViewById(R.id.btnDialogSure).performClick();
		Intent browser = AppEnv.started();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.example.com/menu", browser.getDataString());
	}

	@Test
	public void otherTextIsNotRecognised() {
		// The scanner does not accept even this signed merchant format: nothing starts, and a
		// toast says the code cannot be recognised.
		assertEquals(null, scan(PreviewFrames.signedCode(102))); // a merchant's signed code
		assertEquals("无法识别的二维码", ShadowToast.getTextOfLatestToast().toString());
	}
}
