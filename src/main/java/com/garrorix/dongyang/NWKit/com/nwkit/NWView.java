/*
 * Hosts a web page in a WebView and runs the native coupon, merchant and image actions that page
 * asks for. onCreate reads the intent extras and derives cardType from fromAct. It then loads the
 * URL directly, or hands a cmd/ncmd URL to the page's $CMD function. The page pushes merchant,
 * coupon and group JSON back through JsBridge, which stores beans in fields and posts messages to
 * the handler. Coupon flows chain confirmAddCoupon, downloadCoupon and the scan and password
 * tasks, which all share the coupons and groupCoupons fields. Public static flags are reset in
 * onCreate and consumed in onResume.
 */
package com.garrorix.dongyang.NWKit.com.nwkit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.share.ShareHelper;
import com.garrorix.dongyang.activity.ExActivity;
import com.garrorix.dongyang.activity.TicketPackActivity;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.util.LocationHolder;
import com.garrorix.dongyang.widget.LoadingTask;
import com.garrorix.zkxlib.api.ApiClient;
import com.garrorix.zkxlib.beans.CheckBy;
import com.garrorix.zkxlib.beans.DownCoupons;
import com.garrorix.zkxlib.beans.GroupCoupons;
import com.garrorix.zkxlib.beans.GrouponInfo;
import com.garrorix.zkxlib.beans.Image;
import com.garrorix.zkxlib.beans.Merchant;
import com.garrorix.zkxlib.beans.StateCode;
import com.garrorix.zkxlib.json.JsonHelper;
import com.garrorix.zkxlib.net.ApiConnector;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Activity that also serves as a ContextProvider. Nearly all state lives in instance fields that
 * are filled from intent extras, from the JS bridge and from task results. The nested tasks and
 * listeners read and write those fields rather than receiving values as arguments, so the order of
 * calls matters: a bean must be set before any task that dereferences it runs.
 */
@SuppressLint("SetJavaScriptEnabled")
public class NWView extends ExActivity implements ContextProvider {
	/**
	 * Containers for the bar views that applyBars builds; each bar's view is added to or removed
	 * from one of them.
	 */
	private LinearLayout topView, bottomView;
	private WebView webView;
	/**
	 * itemId, merchantId and position come from intent extras. position 8708 switches the report,
	 * scan and password tasks to the group coupon. cardType is sent as the report type, and mode 1
	 * or 2 picks the success toast versus the follow-up loading step.
	 */
	int itemId = 0, merchantId = 0, position = 0, fromAct = -1, cardType = 6,
			mode = 1;
	String url;
	/**
	 * JPEG bytes prepared by onActivityResult and read later by ImageUploadTask on its background
	 * thread.
	 */
	private byte[] imageBytes;
	/**
	 * Beans filled from page JSON by JsBridge or replaced by task results. They stay null until
	 * then, and the tasks dereference them without checks.
	 */
	Merchant merchant = null;
	DownCoupons coupons = null;
	GrouponInfo grouponInfo = null;
	GroupCoupons groupCoupons = null;
	BarView topBar = null, bottomBar = null;
	WebViewClient webViewClient = new WebViewClientImpl(this);
	/**
	 * Created by showPasswordDialog; PasswordConfirmTask dismisses it on success, so it must exist
	 * before that task finishes.
	 */
	Dialog passwordDialog;
	String pendingTitle;
	ProgressDialog progressDialog;
	DialogInterface.OnClickListener merchantMenuListener = new MerchantMenuListener(
			this);
	DialogInterface.OnClickListener couponMenuListener = new CouponMenuListener(this);
	DialogInterface.OnClickListener grouponMenuListener = new GrouponMenuListener(this);

	/**
	 * Static so other screens can request work from this page; each one is cleared in onCreate and
	 * cleared again in onResume just before it is acted on.
	 */
	public static boolean needTicketRefresh = false;
	public static boolean needPackRefresh = false;
	public static boolean needCommentRefresh = false;
	public static boolean needGroupRefresh = false;
	public static boolean needMessageSend = false;

	/**
	 * Static trade number that CouponLoadTask adds to its request only when it is non-empty;
	 * onCreate resets it to null.
	 */
	public static String tradeNo = null;
	String[] params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nwview);
		// The static flags are reset so a request left over from an earlier page does not fire on
		// this page's first onResume.
		needCommentRefresh = false;
		needPackRefresh = false;
		needGroupRefresh = false;
		tradeNo = null;
		needTicketRefresh = false;
		// handler receives the numeric message codes posted by JsBridge, showCouponLoading and
		// onResume.
		handler = new MessageHandler(this);
		topView = (LinearLayout) findViewById(R.id.topView);
		bottomView = (LinearLayout) findViewById(R.id.bottomView);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// JavaScript and automatic window opening are enabled so the page can call the bridge and
		// the $CMD and cmd_ functions used below.
		webView.setWebViewClient(webViewClient);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.mProgressBar);
		Animation fadeAnimation = AnimationUtils.loadAnimation(this,
				R.anim.progress_bar_alpha);
		progressBar.setMax(100);
		// Each extra is optional; any missing key keeps the field's default (0, -1 for fromAct,
		// null for url).
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("merID")) {
				merchantId = extras.getInt("merID");
			}
			if (extras.containsKey("id")) {
				itemId = extras.getInt("id");
			}
			if (extras.containsKey("web_url")) {
				url = extras.getString("web_url");
			}
			if (extras.containsKey("iPos")) {
				position = extras.getInt("iPos");
			}
			if (extras.containsKey("fromAct")) {
				fromAct = extras.getInt("fromAct");
				// FOOTER_SHOW3 and FOOTER_SHOW4 give cardType 12, FOOTER_SHOW5 and FOOTER_SHOW6
				// give 23, and any other fromAct gives 6. For example, fromAct == FOOTER_SHOW5
				// makes cardType 23, the same string value ScanTask sends as the group downType.
				if (fromAct == AppNavigator.FOOTER_SHOW3) {
					cardType = 12;
				} else if (fromAct == AppNavigator.FOOTER_SHOW4) {
					cardType = 12;
				} else if (fromAct == AppNavigator.FOOTER_SHOW5) {
					cardType = 23;
				} else if (fromAct == AppNavigator.FOOTER_SHOW6) {
					cardType = 23;
				} else {
					cardType = 6;
				}
			}
		}

		String targetUrl = url;
		Boolean refresh = true;
		// A cmd or ncmd URL is not fetched. The whole URL is escaped and passed as a single-quoted
		// string to the page's $CMD function; every other scheme is loaded as a normal URL.
		if (refresh && targetUrl != null) {
			String scheme = Uri.parse(targetUrl).getScheme();
			if (!scheme.equals("cmd")
					&& !scheme.equals("ncmd")) {
				webView.loadUrl(targetUrl);
			} else {
				webView.loadUrl("javascript:$CMD('"
						+ escapeJsString(targetUrl) + "')");
			}
		}
		// Exposes JsBridge to page scripts under the name "garrorix", so the page can call
		// garrorix.getM(json) and its siblings.
		webView.addJavascriptInterface(new JsBridge(), "garrorix");
		// The chrome client receives the progress bar and fade animation and drives page-load
		// progress against the max of 100 set above.
		webView.setWebChromeClient(new ProgressChromeClient(this, progressBar,
				fadeAnimation));
	}

	public final class JsBridge {
		@JavascriptInterface
		public final void getM(String param) {
			if (param != null && param.length() != 0) {
				// Message 4676 is posted only when topBar exists and 4688 only when bottomBar
				// exists, so a page with no bars just stores the merchant.
				merchant = JsonHelper.json2Bean(param, Merchant.class);
				if (topBar != null) {
					Message message = new Message();
					message.what = 4676;
					handler.sendMessage(message);
				}
				if (bottomBar != null) {
					Message message = new Message();
					message.what = 4688;
					handler.sendMessage(message);
				}
			}
		}

		@JavascriptInterface
		public final void getD(String param) {
			Log.i("garrorix", "getD");
			if (param != null && param.length() != 0) {
				Log.i("garrorix", "gen disc");
				// Replaces the coupon bean that confirmAddCoupon, CouponDownloadTask and
				// CouponReportTask read; if parsing yields null, coupons becomes null.
				coupons = JsonHelper.json2Bean(param, DownCoupons.class);
				if (coupons != null)
					Log.i("garrorix", "gen disc over");
				if (bottomBar != null) {
					Message message = new Message();
					message.what = 4688;
					handler.sendMessage(message);
				}
			}
		}

		@JavascriptInterface
		public final void getG(String param) {
			if (param != null && param.length() != 0) {
				// Stores the group-buy info and, when there is a bottom bar, posts message 4688
				// just like getM and getD.
				grouponInfo = JsonHelper.json2Bean(param, GrouponInfo.class);
				if (bottomBar != null) {
					Message message = new Message();
					message.what = 4688;
					handler.sendMessage(message);
				}
			}
		}

		@JavascriptInterface
		public final void getGD(String param) {
			if (param != null && param.length() != 0) {
				// Fills groupCoupons, which the report, scan and password tasks use whenever
				// position is 8708.
				groupCoupons = JsonHelper
						.json2Bean(param, GroupCoupons.class);
				if (bottomBar != null) {
					Message message = new Message();
					message.what = 4688;
					handler.sendMessage(message);
				}
			}
		}
	}

	private static String escapeJsString(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '%'
					|| c == '<' || c == '>' || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	static HashMap<String, Object> parseParams(String url) {
		int pos = url.indexOf('#');
		String param = url.substring(pos+1);
		try {
			HashMap<String, Object> params = JsonConverter.fromJson(param, HashMap.class);
			return params;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Rebuilds both bars from the map. A missing or non-positive "topbar" or "bottombar" value
	 * leaves that bar absent, and a non-numeric value makes parseInt throw. The old views are
	 * removed before the references are cleared, so calling this again does not stack duplicate
	 * bars.
	 */
	public final void applyBars(HashMap<String, Object> params) {
		int top = 0, bottom = 0;
		if (params.containsKey("topbar")) {
			top = Integer.parseInt(params.get("topbar").toString());
		}
		if (params.containsKey("bottombar")) {
			bottom = Integer.parseInt(params.get("bottombar").toString());
		}
		// The bar built from "topbar" is held in bottomBar and lives in topView, while the one
		// built from "bottombar" is held in topBar and lives in bottomView; removal and adding
		// below follow that same pairing.
		if (bottomBar != null) {
			topView.removeView(bottomBar.getView());
		}
		if (topBar != null) {
			bottomView.removeView(topBar.getView());
		}
		bottomBar = null;
		topBar = null;
		if (top > 0) {
			// BarFactory.init() runs before every create call, including when both bars are built
			// in the same pass.
			BarFactory.init();
			bottomBar = BarFactory.create(this, top, params);
		}
		if (bottom > 0) {
			BarFactory.init();
			topBar = BarFactory.create(this, bottom, params);
		}
		// Both bars fill the container width and take only their own height.
		if (bottomBar != null) {
			View v = bottomBar.getView();
			v.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			topView.addView(v);
		}
		if (topBar != null) {
			View v = topBar.getView();
			v.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			bottomView.addView(v);
		}
	}

	// Shows the dialog asking for the coupon password.
	static void showPasswordDialog(NWView view) {
		// Each call builds a new dialog and overwrites passwordDialog, so later dismiss calls
		// reach only the latest one.
		view.passwordDialog = new Dialog(view, R.style.dialog);
		view.passwordDialog.setContentView(R.layout.ticket_sure_dialog);
		view.passwordDialog.setOwnerActivity(view);
		view.passwordDialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		view.passwordDialog.show();
		EditText passwordEdit = (EditText) view.passwordDialog.findViewById(R.id.etDialogPwd);
		TextView sureButton = (TextView) view.passwordDialog.findViewById(R.id.btnDialogSure);
		TextView cancelButton = (TextView) view.passwordDialog.findViewById(R.id.btnDialogCancel);
		// The password field is stored as the confirm button's tag, which lets
		// PasswordClickListener reach the entered text from the clicked view.
		sureButton.setTag(passwordEdit);
		sureButton.setOnClickListener(new PasswordClickListener(view));
		cancelButton.setOnClickListener(new DialogCancelClickListener(view));
		view.passwordDialog.setOnCancelListener(new AddToWalletCancelListener(view));
	}

	// Downloads a free coupon directly, otherwise asks for confirmation of the price.
	static void confirmAddCoupon(NWView view) {
		// A coupon with isDown == 0, opened from FOOTER_SHOW2, only shows its downTip and goes no
		// further. Otherwise a price of 0 downloads at once. A non-zero price asks for
		// confirmation: with munit 0 the raw price is shown as a count, otherwise it is formatted
		// by AppNavigator.formatCentsAsPrice with a currency suffix.
		if (view.coupons.isDown == 0 && view.fromAct == AppNavigator.FOOTER_SHOW2) {
			Toast toast = Toast.makeText(CrashApplication.getInstance().getApplicationContext(),
					view.coupons.downTip, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (view.coupons.price == 0) {
			view.downloadCoupon();
		} else if (view.coupons.munit == 0) {
			view.showConfirmDialog(String.valueOf(view.coupons.price) + "个贝壳");
		} else {
			view.showConfirmDialog(AppNavigator.formatCentsAsPrice(view.coupons.price) + "元");
		}
	}

	static void showCouponLoading(NWView view) {
		// A new progress dialog opens only when none is showing, so repeated calls do not stack
		// spinners.
		if (view.progressDialog == null || !view.progressDialog.isShowing()) {
			view.progressDialog = ProgressDialog.show(view, "",
					view.getString(R.string.loading), true, true, null);
		}
		Message message = new Message();
		message.what = 4679;
		// Message 4679 is posted 100 ms later rather than handled inline.
		view.handler.sendMessageDelayed(message, 100L);
	}

	/**
	 * Submits a merchant report for the merchant the page supplied through getM; merchant must be
	 * non-null before execute.
	 */
	final class MerchantSubmitTask extends LoadingTask {
		@Override
		public final Object doInBackground(Object... params) {
			// Arguments must arrive as an Integer[]; any other array type throws
			// ClassCastException. Element 0 is sent as "cls".
			Integer[] reasons = (Integer[]) params;
			long userId = AppNavigator.INSTANCE.getUser().userID;
			int merchantId = merchant.id;
			int cityId = AppNavigator.INSTANCE.getUser().cityID;
			int reason = reasons[0];
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("userID", Long.valueOf(userId));
			jsonObject.addProperty("cityID", Integer.valueOf(cityId));
			jsonObject.addProperty("merID", Integer.valueOf(merchantId));
			jsonObject.addProperty("cls", Integer.valueOf(reason));
			// The remaining fields are sent with fixed empty values: 0.0 coordinates, -1 for
			// areaID and trade, and empty strings.
			jsonObject.addProperty("lng", Double.valueOf(0.0D));
			jsonObject.addProperty("lat", Double.valueOf(0.0D));
			jsonObject.addProperty("name", "");
			jsonObject.addProperty("areaID", Integer.valueOf(-1));
			jsonObject.addProperty("trade", Integer.valueOf(-1));
			jsonObject.addProperty("addr", "");
			jsonObject.addProperty("tel", "");
			jsonObject.addProperty("txt", "");
			jsonObject.addProperty("mail", "");
			String result = ApiConnector.request("L.0.9", jsonObject.toString());
			return JsonHelper.json2Bean(result, StateCode.class);
		}

		@Override
		public final void onResult(Object result) {
			StateCode stateCode = (StateCode) result;
			if ((stateCode != null) && (1 == stateCode.code)) {
				AppNavigator.showToast("提交成功");
			} else {
				if ((stateCode == null) || (stateCode.msg == null) || (stateCode.msg.length() == 0)) {
					AppNavigator.showToast("提交失败");
				} else {
					AppNavigator.showToast(stateCode.msg);
				}
			}
		}

		public MerchantSubmitTask(Activity activity) {
			super(activity);
		}
	}

	final class CouponReportTask extends LoadingTask {
		@Override
		public final Object doInBackground(Object... params) {
			// Arguments must be a String[]; element 0 is sent as the feedback reason together with
			// cardType from onCreate.
			String[] reasons = (String[]) params;
			// At 8708 only the group coupon is loaded, and the report is about it.
			return ApiClient.sendFeedback(AppNavigator.INSTANCE.getUser().userID,
					AppNavigator.INSTANCE.getUser().cityID, position == 8708 ? groupCoupons.info.id : coupons.coupID, cardType,
					position == 8708 ? groupCoupons.info.mer : coupons.merID != 0 ? coupons.merName : coupons.brandName,
					reasons[0], "");
		}

		@Override
		public final void onResult(Object result) {
			StateCode stateCode = (StateCode) result;
			if ((stateCode != null) && (1 == stateCode.code)) {
				AppNavigator.showToast("提交成功");
			} else {
				if ((stateCode == null) || (stateCode.msg == null) || (stateCode.msg.length() == 0)) {
					AppNavigator.showToast("提交失败");
				} else {
					AppNavigator.showToast(stateCode.msg);
				}
			}
		}

		public CouponReportTask(Activity activity) {
			super(activity);
		}
	}

	/**
	 * Reloads the coupon bean after a pack refresh. It sends coupID and downID as 0 and adds
	 * tradeNo when one is set.
	 */
	private final class CouponLoadTask extends LoadingTask {
		@Override
		public final Object doInBackground(Object... inparams) {
			long userId = AppNavigator.INSTANCE.getUser().userID;
			// An unknown location is sent as -1 here, whereas the scan and password tasks send
			// 0.0.
			double longitude = LocationHolder.lastLocation == null ? -1 : LocationHolder.lastLocation.getLongitude();
			double latitude = LocationHolder.lastLocation == null ? -1 : LocationHolder.lastLocation.getLatitude();
			int cityId = AppNavigator.INSTANCE.getUser().cityID;
			String trade = tradeNo;
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("userID", Long.valueOf(userId));
			jsonObject.addProperty("cityID", Integer.valueOf(cityId));
			jsonObject.addProperty("coupID", Integer.valueOf(0));
			jsonObject.addProperty("downID", Integer.valueOf(0));
			jsonObject.addProperty("lng", Double.valueOf(longitude));
			jsonObject.addProperty("lat", Double.valueOf(latitude));
			if (trade != null && !"".equals(trade)) {
				jsonObject.addProperty("tradeNo", trade);
			}
			jsonObject.addProperty("outs", "info");
			String param = jsonObject.toString();
			String result = ApiConnector.request("U.L.10", param);
			return JsonHelper.json2Bean(result, DownCoupons.class);
		}

		@Override
		public final void onResult(Object result) {
			DownCoupons newCoupon = (DownCoupons) result;
			// On success the result replaces the whole coupons bean. mode 1 ends with a toast; any
			// other mode continues through showCouponLoading.
			if (newCoupon != null && 1 == newCoupon.code) {
				coupons = newCoupon;
				if (mode == 1) {
					AppNavigator.showToast("加入券包成功");
				} else {
					showCouponLoading(NWView.this);
				}
			} else if (newCoupon == null || newCoupon.msg == null || newCoupon.msg.length() == 0) {
				AppNavigator.showToast(AppNavigator.INSTANCE.getFormattedString(R.string.load_fail));
			} else {
				AppNavigator.showToast(newCoupon.msg);
			}
		}

		public CouponLoadTask(Activity activity) {
			super(activity);
		}
	}

	/**
	 * Adds the current coupon to the user's pack; coupons must already be set by the page.
	 */
	private final class CouponDownloadTask extends LoadingTask {
		@Override
		public final Object doInBackground(Object... unusedParams) {

			long userId = AppNavigator.INSTANCE.getUser().userID;
			int cityId = AppNavigator.INSTANCE.getUser().cityID;
			int couponId = coupons.coupID;
			int merchantId = coupons.merID;

			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("userID", Long.valueOf(userId));
			jsonObject.addProperty("cityID", Integer.valueOf(cityId));
			jsonObject.addProperty("coupID", Integer.valueOf(couponId));
			// The coupon's merID is sent under the key inMerID, and both source fields are fixed
			// at 0.
			jsonObject.addProperty("inMerID", Integer.valueOf(merchantId));
			jsonObject.addProperty("source", Integer.valueOf(0));
			jsonObject.addProperty("sourceID", Integer.valueOf(0));

			String param = jsonObject.toString();
			return JsonHelper.json2Bean(ApiConnector.request("L.1.3", param), DownCoupons.class);
		}

		@Override
		public final void onResult(Object result) {
			DownCoupons newCoupon = (DownCoupons) result;
			if ((newCoupon != null) && (newCoupon.code == 1)) {
				Log.i("garrorix", "downCoupons success");
				// Success marks the ticket pack for reload and asks the page to refresh its pack
				// count before the hint is checked.
				TicketPackActivity.needReload = true;
				String cmd = "javascript:cmd_refreshPackNum();";
				webView.loadUrl(cmd);
				// The new record's id is copied into coupons.id only when there is no hint.
				// ScanTask and PasswordConfirmTask send that id as downID, so a download that
				// returned a hint leaves the earlier id in place.
				if ((newCoupon.hint == null) || (newCoupon.hint.length() == 0)) {
					coupons.id = newCoupon.coupInfo.id;
					if (mode == 1) {
						AppNavigator.showToast("加入券包成功");
					} else {
						showCouponLoading(NWView.this);
					}
				} else {
					AppNavigator.showToast(newCoupon.hint);
				}
			} else if ((newCoupon != null) && (newCoupon.msg != null) && (!"".equalsIgnoreCase(newCoupon.msg))) {
				AppNavigator.showToast(newCoupon.msg);
			} else {
				AppNavigator.showToast("下载失败,请重试！");
			}
		}

		public CouponDownloadTask(Activity activity) {
			super(activity);
		}
	}

	/**
	 * Confirms use of a downloaded coupon by sending a scanned barcode. Arguments must be a
	 * String[], and element 0 is the barcode.
	 */
	final class ScanTask extends LoadingTask {
		@Override
		public final Object doInBackground(Object... params) {
			String[] barcodes = (String[]) params;
			int downID;
			String type;
			// Position 8708 sends the group coupon's id with type "23"; any other position sends
			// coupons.id with type "12". Those are the same values onCreate gives cardType for the
			// group and coupon footers.
			if (position == 8708) {
				downID = groupCoupons.info.id;
				type = "23";
			} else {
				downID = coupons.id;
				type = "12";
			}
			long userId = AppNavigator.INSTANCE.getUser().userID;
			double longitude = LocationHolder.lastLocation == null ? 0.0D : LocationHolder.lastLocation.getLongitude();
			double latitude = LocationHolder.lastLocation == null ? 0.0D : LocationHolder.lastLocation.getLatitude();
			String barcode = barcodes[0];
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("userID", Long.valueOf(userId));
			jsonObject.addProperty("downID", Integer.valueOf(downID));
			jsonObject.addProperty("downType", type);
			jsonObject.addProperty("lng", Double.valueOf(longitude));
			jsonObject.addProperty("lat", Double.valueOf(latitude));
			jsonObject.addProperty("barcode", barcode);
			jsonObject.addProperty("isB64", Integer.valueOf(0));
			String result = ApiConnector.request("L.2.1", jsonObject.toString());
			return JsonHelper.json2Bean(result, CheckBy.class);
		}

		@Override
		public final void onResult(Object result) {
			CheckBy check = (CheckBy) result;
			if ((check != null) && (1 == check.code)) {
				String cmd = "javascript:cmd_refreshPackNum();";
				webView.loadUrl(cmd);
				TicketPackActivity.needReload = true;
				AppNavigator.showToast("确认成功！" + check.msg);
				// After a successful use the bottom bar area is hidden, but only when the page was
				// opened from FOOTER_SHOW3 or FOOTER_SHOW5.
				if ((fromAct == AppNavigator.FOOTER_SHOW3) || (fromAct == AppNavigator.FOOTER_SHOW5)) {
					bottomView.setVisibility(View.GONE);
				}
			} else {
				if ((check == null) || (check.msg == null) || (check.msg.length() == 0)) {
					AppNavigator.showToast("扫描失败");
				} else {
					String error = "";
					// Only code 66 appends the server message to the alert. For example, code 66
					// with msg "X" shows the failure prefix followed by X, while code 5 with msg
					// "Y" shows the prefix alone; a null result or empty msg gives a toast instead
					// of an alert.
					if ((check != null) && (check.code == 66)) {
						error = check.msg;
					}
					AppNavigator.INSTANCE.showAlert(NWView.this,
							"扫描失败" + error);
				}
			}
		}

		public ScanTask(Activity activity) {
			super(activity);
		}
	}

	/**
	 * Same confirmation as ScanTask, but it sends the password typed into showPasswordDialog's
	 * field; arguments must be a String[].
	 */
	final class PasswordConfirmTask extends LoadingTask {
		@Override
		public final Object doInBackground(Object... params) {

			String[] passwords = (String[]) params;
			int downID;
			String type;
			if (position == 8708) {
				downID = groupCoupons.info.id;
				type = "23";
			} else {
				downID = coupons.id;
				type = "12";
			}
			long userId = AppNavigator.INSTANCE.getUser().userID;
			double longitude = LocationHolder.lastLocation == null ? 0.0D : LocationHolder.lastLocation.getLongitude();
			double latitude = LocationHolder.lastLocation == null ? 0.0D : LocationHolder.lastLocation.getLatitude();
			String password = passwords[0];
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("userID", Long.valueOf(userId));
			jsonObject.addProperty("downID", Integer.valueOf(downID));
			jsonObject.addProperty("downType", type);
			jsonObject.addProperty("password", password);
			jsonObject.addProperty("lng", Double.valueOf(longitude));
			jsonObject.addProperty("lat", Double.valueOf(latitude));

			String param = jsonObject.toString();
			return JsonHelper.json2Bean(ApiConnector.request("L.2.2", param), CheckBy.class);
		}

		@Override
		public final void onResult(Object result) {
			CheckBy check = (CheckBy) result;
			if ((check != null) && (1 == check.code)) {
				// passwordDialog is dereferenced here without a null check, so this task only fits
				// the flow started by showPasswordDialog.
				if (passwordDialog.isShowing()) {
					passwordDialog.dismiss();
				}
				String cmd = "javascript:cmd_refreshPackNum();";
				webView.loadUrl(cmd);
				TicketPackActivity.needReload = true;
				AppNavigator.showToast("确认成功。" + check.msg);
				if ((fromAct == AppNavigator.FOOTER_SHOW3) || (fromAct == AppNavigator.FOOTER_SHOW5)) {
					bottomView.setVisibility(View.GONE);
				}
			} else {
				if ((check == null) || (check.msg == null) || (check.msg.length() == 0)) {
					AppNavigator.showToast("密码确认失败。");
				} else {
					String error = "";
					// As in ScanTask, the server message is appended only for code 66.
					if ((check != null) && (check.code == 66)) {
						error = check.msg;
					}
					AppNavigator.INSTANCE.showAlert(NWView.this,
							"密码确认失败。" + error);
				}
			}
		}

		public PasswordConfirmTask(Activity activity) {
			super(activity);
		}
	}

	final void showConfirmDialog(String message) {
		// mode 2 swaps the prefix to the "use" wording, and the price text built in
		// confirmAddCoupon is appended in both cases.
		String msg = "加入券包需要" + message;
		if (mode == 2) {
			msg = "使用需要" + message;
		}
		// The positive button carries the cancel label and PriceCancelListener, and the negative
		// button the confirm label and PriceConfirmListener.
		new AlertDialog.Builder(this).setMessage(msg)
				.setPositiveButton("取消", new PriceCancelListener(this))
				.setNegativeButton("确认", new PriceConfirmListener(this))
				.show();
	}

	final void downloadCoupon() {
		// Starts the download with no arguments; CouponDownloadTask reads every value from the
		// coupons field.
		new CouponDownloadTask(this).execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Everything below runs inside one try, so any exception not caught inside is only logged
		// and the result is dropped.
		try {
			/*
			 * 分享登录完成的回调
			 */
			if (ShareHelper.socialService != null) {
				// Every result is first offered to the sharing SDK's SSO handler for its request
				// code, whatever that code is, before the image branches are checked.
				UMSsoHandler ssoHandler = ShareHelper.socialService.getConfig().getSsoHandler(requestCode);
				if (ssoHandler != null) {
					ssoHandler.authorizeCallBack(requestCode, resultCode, data);
				}
			}

			if (requestCode == AppNavigator.REQUEST_IMAGE_FROM_CAMERA) {
				String filePath = AppNavigator.INSTANCE.DEFAULT_UPLOAD_IMG_PATH + File.separator + "temp.jpg";
				Bitmap bitmap = null;
				// With external storage mounted, the photo is read from temp.jpg. Decoding happens
				// twice: the first pass reads only the bounds, and computeSampleSize with 153600
				// picks the downsampling for the second pass. Without mounted storage the
				// thumbnail bitmap in the result extras is used, and a missing extra ends the
				// method.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					try {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(filePath, options);
						options.inSampleSize = AppNavigator.computeSampleSize(options, 153600);
						options.inJustDecodeBounds = false;
						bitmap = BitmapFactory.decodeFile(filePath, options);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if ((data != null) && (data.getExtras() != null)) {
						bitmap = (Bitmap) data.getExtras().get("data");
					} else {
						return;
					}
				}
				if (bitmap != null) {
					ByteArrayOutputStream baos = null;
					try {
						baos = new ByteArrayOutputStream(1024);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
						imageBytes = baos.toByteArray();
						// Camera images over 1048576 bytes (1 MiB) after JPEG quality 90 are
						// rejected; exactly 1048576 bytes is still uploaded.
						if (imageBytes.length <= 1048576) {
							AppNavigator.INSTANCE.showToast("上传中，请稍后！");
							new ImageUploadTask().execute();
						} else {
							Toast.makeText(NWView.this,
									getString(R.string.upload_image_large),
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							if (baos != null) {
								baos.close();
							}
							// temp.jpg is deleted in the finally block whether or not the upload
							// starts, but only when a bitmap was obtained.
							AppNavigator.INSTANCE.deleteImageFile(filePath, true);
						} catch (IOException e) {
							e.printStackTrace();
							Log.e("error.record", "onActivityResult1##"
									+ e.toString());
						}
					}
				}
			} else if (requestCode == AppNavigator.REQUEST_IMAGE_FROM_GALLERY) {
				if (data != null && data.getData() != null) {
					Uri uri = data.getData();
					String filePath = null;
					String path = uri.toString();
					if (path.contains("file://")) {
						String name = path.substring(path.lastIndexOf("/"), path.length());
						if (!name.endsWith(".jpg") && !name.endsWith(".bmp")
								&& !name.endsWith(".gif") && !name.endsWith(".png")) {
							Toast.makeText(this, R.string.upload_image_file_error, Toast.LENGTH_LONG).show();
							return;
						}
						filePath = uri.getPath();
					} else if (path.contains("content://")) {
						Cursor c = this.getContentResolver().query(uri,
								new String[] { MediaStore.Images.Media.DATA },
								null, null, null);
						try {
							c.moveToFirst();
							filePath = c.getString(0);
						} finally {
							c.close();
						}
					}
					ByteArrayOutputStream baos = null;
					try {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(filePath, options);
						options.inSampleSize = AppNavigator.computeSampleSize(options, 153600);
						options.inJustDecodeBounds = false;
						Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
						baos = new ByteArrayOutputStream(1024);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
						imageBytes = null;
						imageBytes = baos.toByteArray();
						// Gallery images are sorted into three size bands. Under 1048576 bytes
						// they are uploaded; from 1048576 through 5242880 bytes only a warning is
						// shown; above 5242880 bytes they are rejected as too large. For example,
						// a 2,000,000-byte JPEG gets the warning and is not uploaded.
						if (imageBytes.length <= 5242880) {
							if (imageBytes.length >= 1048576) {
								Toast.makeText(NWView.this,
										getString(R.string.upload_image_warn),
										Toast.LENGTH_LONG).show();
							} else {
								AppNavigator.INSTANCE.showToast("上传中，请稍后！");
								new ImageUploadTask().execute();
							}
						} else {
							Toast.makeText(NWView.this,
									getString(R.string.upload_image_large),
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						// An unknown or undecodable picture has no bitmap to compress.
						Toast.makeText(this, R.string.upload_image_file_error, Toast.LENGTH_LONG).show();
					} finally {
						try {
							if (baos != null) {
								baos.close();
							}
						} catch (IOException e) {
							Log.e("error.record", "onActivityResult2##"
									+ e.toString());
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e("error.record", "onActivityResult##" + e.toString());
		}
	}

	/**
	 * Two steps run in the background: upload imageBytes to get a URL, then attach that URL to
	 * merchant.id with request L.0.8. If imageBytes is null or the upload does not return code 1,
	 * the result is null and the failure toast is shown.
	 */
	private final class ImageUploadTask extends AsyncTask {
		@Override
		protected final Object doInBackground(Object... sParam) {

			StateCode stateCode = null;
			if (imageBytes != null) {
				Image image = ApiClient.uploadImage(
						AppNavigator.INSTANCE.getUser().userID, "jpg", 5, imageBytes);
				if (image != null && 1 == image.code) {
					long userId = AppNavigator.INSTANCE.getUser().userID;
					// merchant comes from JsBridge.getM and must be set before an upload starts.
					int marketId = merchant.id;
					String imageUrl = image.url;
					double longitude = LocationHolder.lastLocation == null ? -1
							: LocationHolder.lastLocation.getLongitude();
					double latitude = LocationHolder.lastLocation == null ? -1
							: LocationHolder.lastLocation.getLatitude();
					JsonObject jb = new JsonObject();
					jb.addProperty("userID", Long.valueOf(userId));
					jb.addProperty("merID", Integer.valueOf(marketId));
					jb.addProperty("imgUrl", imageUrl);
					jb.addProperty("lng", Double.valueOf(longitude));
					jb.addProperty("lat", Double.valueOf(latitude));
					String resultStr = ApiConnector.request(
							"L.0.8", jb.toString());
					stateCode = JsonHelper.json2Bean(resultStr, StateCode.class);
				}
			}
			return stateCode;
		}

		@Override
		protected final void onPostExecute(Object result) {

			StateCode uploadImageResult = (StateCode) result;
			// On success the page's cmd_refreshimg function is run so it can show the new image.
			if ((uploadImageResult != null) && (1 == uploadImageResult.code)) {
				String cmd = "javascript:cmd_refreshimg();";
				webView.loadUrl(cmd);
				AppNavigator.INSTANCE.showToast("上传成功！" + uploadImageResult.msg);
			} else {
				AppNavigator.INSTANCE.showToast("上传失败");
			}
		}

		private ImageUploadTask() {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The refresh flags are handled only when AppNavigator.MY_PID is non-zero. Each flag is
		// cleared before its action runs, so one request triggers one refresh.
		if (AppNavigator.MY_PID != 0) {
			if (needCommentRefresh) {
				needCommentRefresh = false;
				String cmd = "javascript:cmd_refreshcomment();";
				webView.loadUrl(cmd);
			}

			if (needPackRefresh) {
				needPackRefresh = false;
				String cmd = "javascript:cmd_refreshPackNum();";
				webView.loadUrl(cmd);
				TicketPackActivity.needReload = true;
				// Besides refreshing the page's count, the coupon bean is reloaded; with a mode
				// other than 1 this continues into showCouponLoading.
				new CouponLoadTask(this).execute(new String[0]);
			}

			if (needGroupRefresh) {
				needGroupRefresh = false;
				String cmd = "javascript:cmd_AndroGetGroupInfo();";
				webView.loadUrl(cmd);
			}

			if (needMessageSend) {
				needMessageSend = false;
				Message message = new Message();
				// needMessageSend is handled by posting message 4681 to the handler rather than
				// acting here.
				message.what = 4681;
				handler.sendMessage(message);
			}
			if (needTicketRefresh) {
				needTicketRefresh = false;
				// The reminder alert appears only when the page was opened from FOOTER_SHOW2;
				// otherwise the flag is just cleared.
				if (fromAct == AppNavigator.FOOTER_SHOW2)
					AppNavigator.INSTANCE.showAlert(this,
							"此券尚未使用，已加入券包");
			}
		}
	}

	@Override
	public final Context getContext() {
		return this;
	}

}
