package com.garrorix.dongyang.NWKit.com.nwkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.activity.CaptureActivity;
import com.garrorix.dongyang.activity.TicketPackActivity;
import com.garrorix.dongyang.camera.PreviewFrames;
import com.garrorix.dongyang.util.AppNavigator;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: a coupon page adds its coupon to the wallet; the merchant's code or password confirms its use. */
@RunWith(RobolectricTestRunner.class)
public class NWViewCouponTest {

	private ActivityController<NWView> page;
	private ActivityController<TicketPackActivity> wallet;

	@Before
	public void setUp() {
		AppEnv.start();
		AppEnv.signIn();
		// The wallet is opened first so it sits under the page; backToWallet pauses and resumes
		// this controller.
		wallet = AppEnv.open(TicketPackActivity.class, null); // Me -> 券包, where the link opens from
	}

	/** The coupon page of a link of type 6 (as Home and the coupon lists open it), loaded. */
	private NWView openCoupon(int coupID, String coupon) {
		AppNavigator.INSTANCE.handleLinkAction(coupID, 6, 1, "", "");
		return load(coupon);
	}

	/** The page just opened, as the WebView starts it and its script hands the coupon over. */
	private NWView load(String coupon) {
		page = AppEnv.nextController(NWView.class);
		NWView view = page.get();
		WebView web = view.findViewById(R.id.webView);
		// The page start is played before the script hands over the coupon, in the order a real
		// load has.
		shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
		((NWView.JsBridge) shadowOf(web).getJavascriptInterface("garrorix")).getD(coupon);
		AppEnv.settle();
		return view;
	}

	/** Back from the page to the wallet, which reloads; then the tab asked for. */
	private ListView backToWallet(int tab) {
		page.get().finish();
		// Pausing and resuming stands in for coming back to the wallet, which reloads its lists.
		wallet.pause().resume();
		AppEnv.settle();
		wallet.get().findViewById(tab).performClick();
		AppEnv.settle();
		shadowOf(Looper.getMainLooper()).idle();
		return wallet.get().findViewById(R.id.lvTicketPack);
	}

	private static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** "使用": the page takes the coupon and, after a moment's loading, opens the scanner. */
	private static void use(NWView view) {
		view.findViewById(R.id.btnUCUse).performClick();
		AppEnv.settle();
		// Moves the main looper's clock on 100 ms, past the page's loading delay, so the scanner
		// is started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The scanner the page opened, with the merchant's code shown to its camera. */
	private CaptureActivity scan(String code) {
		CaptureActivity capture = AppEnv.next(CaptureActivity.class);
		PreviewFrames.showQrCode((SurfaceView) capture.findViewById(R.id.preview_view), code);
		// The scanner decodes off the main thread, so this polls until it finishes instead of
		// relying on settle alone.
		AppEnv.waitFor(capture::isFinishing);
		AppEnv.settle();
		return capture;
	}

	@Test
	public void shellCouponAsksForShells() {
		// price:5 is the number the dialog shows: "加入券包需要5个贝壳".
		NWView view = openCoupon(3, "{coupID:3,merID:105,isDown:1,showCheck:0,price:5,munit:0}");
		view.findViewById(R.id.btnUCBuy).performClick();
		AppEnv.settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("加入券包需要5个贝壳", shadowOf(dialog).getMessage().toString());
		// In this dialog the negative button is the one that adds the coupon.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppEnv.settle();
		assertEquals("加入券包成功", AppEnv.toast());
	}

	@Test
	public void freeCouponTakenThenUsedWithTheMerchantsCode() {
		openCoupon(2, "{coupID:2,merID:102,isDown:1,showCheck:1,price:0,munit:1}").findViewById(R.id.btnUCBuy).performClick();
		AppEnv.settle();
		assertEquals("加入券包成功", AppEnv.toast());
		// The first row of the unused tab is the coupon just taken.
		backToWallet(R.id.tvTicketUnused).getChildAt(0).findViewById(R.id.rly_bg).performClick();
		NWView view = load("{id:3,coupID:2,merID:102,state:1,showCheck:1}");
		use(view);
		scan(PreviewFrames.signedCode(102));
		assertEquals("确认成功！贝壳+3", AppEnv.toast());
		assertEquals(View.GONE, view.findViewById(R.id.bottomView).getVisibility());
		ListView used = backToWallet(R.id.tvTicketUsed);
		// Footers are subtracted so that only coupon rows are counted.
		assertEquals(2, used.getAdapter().getCount() - used.getFooterViewsCount());
	}

	@Test
	public void unsignedCodeIsRefused() {
		NWView view = openCoupon(2, "{coupID:2,merID:102,isDown:1,showCheck:1,price:0,munit:1}");
		use(view);
		// A plain code not made by PreviewFrames.signedCode, so the merchant check refuses it.
		scan("102-7-118");
		assertEquals("条码不匹配", alert());
	}

	/** The scanner's "use the password" button: back on the page, the password dialog. */
	private Dialog passwordDialog() {
		NWView view = openCoupon(2, "{coupID:2,merID:102,isDown:1,showCheck:1,price:0,munit:1}");
		use(view);
		CaptureActivity capture = AppEnv.next(CaptureActivity.class);
		capture.findViewById(R.id.btnGoPw).performClick();
		assertTrue(capture.isFinishing());
		// Coming back from the finished scanner; the password dialog shows on resume.
		page.pause().resume();
		AppEnv.settle();
		return ShadowDialog.getLatestDialog();
	}

	private static void enter(Dialog dialog, String password) {
		((EditText) dialog.findViewById(R.id.etDialogPwd)).setText(password);
		dialog.findViewById(R.id.btnDialogSure).performClick();
		AppEnv.settle();
	}

	@Test
	public void merchantPasswordConfirmsUse() {
		Dialog dialog = passwordDialog();
		enter(dialog, "10202");
		assertEquals("确认成功。贝壳+3", AppEnv.toast());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void wrongPasswordIsRefused() {
		Dialog dialog = passwordDialog();
		// Four digits fail the length check first, and the dialog stays open for a second try.
		enter(dialog, "1020");
		assertEquals("确认密码为5位数字", AppEnv.toast());
		// Five digits pass the length check, so the refusal comes from the password being wrong.
		enter(dialog, "10505");
		assertEquals("密码确认失败。密码错误", alert());
	}
}
