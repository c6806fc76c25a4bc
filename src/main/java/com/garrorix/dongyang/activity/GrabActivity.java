/*
 * Runs a timed coupon-grab screen. Each resume fetches the play from the server in a background
 * task, and the task sets the screen to waiting, open or ended by comparing the server's "now"
 * with the start and end times. A one-second countdown then moves the screen from waiting to open
 * to ended, using a clock corrected by the server's time offset. A successful coupon download
 * reloads the play and shows a dialog, and the static pendingCoupon flag lets onResume show that
 * dialog for a stored couponCode. Pausing cancels the timer and clears the loaded play.
 */
package com.garrorix.dongyang.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.widget.LoadingTask;
import com.garrorix.zkxlib.beans.DownCoupons;
import com.garrorix.zkxlib.beans.PlayInfo;
import com.garrorix.zkxlib.json.JsonHelper;
import com.garrorix.zkxlib.net.ApiConnector;
import com.squareup.picasso.Picasso;

import java.io.IOException;

public class GrabActivity extends ExActivity {
	/**
	 * Checked and cleared in onResume; when true, the dialog is built from a bare DownCoupons
	 * whose only set field is tradeNo from couponCode.
	 */
	public static boolean pendingCoupon = false;
	public static String couponCode;
	/**
	 * Stays -1 until CouponDownloadTask gets a successful reply, which sets it to 1.
	 */
	public static int grabResult = -1;
	private int playId = 0;
	/**
	 * Only onPostExecute and the tick handler move this forward; onPause puts it back to -1.
	 */
	int state = -1; // 表示未下载完信息/等待中 0/抢券中 1/已结束2
	/**
	 * For example, a server "now" of 10:00:05 against a device time of 10:00:00 gives +5000 ms,
	 * which every tick adds to currentTimeMillis.
	 */
	private long timeOffset = 0L; // 本地时间和服务器时间的差
	private TextView tvTitleBar, tvNum, tvTime/* 时 */, tvTime2/* 分 */, tvTime3/* 秒 */,tvTime4/*秒结束*/,
			tvPrice, tvOrgPrice, tvMerName, tvMerIntro, tvDetails,tvBuy;
	private ImageView ivIco;
	private RelativeLayout btnBuy,btnGoMer;
	PlayInfo playInfo;
	private CountdownTimer countdownTimer;
	/**
	 * Written to tvTime once the end time is reached, both on load and in the last tick.
	 */
	private String endedText = "还有0小时00分00秒结束";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grab);
		Bundle bundle = getIntent().getExtras();
		// Without this extra, playId stays 0 and 0 is still sent to the server.
		if (bundle != null && bundle.containsKey("bundle_palyID"))
			playId = bundle.getInt("bundle_palyID");
		tvTitleBar = (TextView) findViewById(R.id.tvTitleBar);
		tvNum = (TextView) findViewById(R.id.tvNum);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvTime2 = (TextView) findViewById(R.id.tvTime2);
		tvTime3 = (TextView) findViewById(R.id.tvTime3);
		tvTime4 = (TextView) findViewById(R.id.tvTime4);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvOrgPrice = (TextView) findViewById(R.id.tvOrgPrice);
		btnBuy = (RelativeLayout) findViewById(R.id.btnBuy);
		tvBuy=(TextView)findViewById(R.id.tvBuy);
		tvMerName = (TextView) findViewById(R.id.tvMerName);
		tvMerIntro = (TextView) findViewById(R.id.tvMerIntro);
		btnGoMer =(RelativeLayout)findViewById(R.id.btnGoMer);
		tvDetails = (TextView) findViewById(R.id.tvDetails);
		ivIco = (ImageView) findViewById(R.id.ivIco);

		btnBuy.setOnClickListener(new GrabPayClickListener(this));
		btnGoMer.setOnClickListener(new GrabMerchantClickListener(this));
	}


	/**
	 * The length is end minus server "now" plus 10 s, so 90 s left gives a 100 s timer. The
	 * waiting phase runs inside the same timer because each tick reads the clock. Requires
	 * playInfo to be set.
	 */
	private void startCountdown() {
		long timeDiff = AppNavigator.parseDateToMillis(playInfo.endTime)
				- AppNavigator.parseDateToMillis(playInfo.now);
		countdownTimer = new CountdownTimer(timeDiff + 10000L); // 开启倒计时
		countdownTimer.start();
	}

	/**
	 * The timer is cancelled and playInfo and state are reset because onResume always reloads the
	 * play and starts a fresh timer.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (countdownTimer != null)
			countdownTimer.cancel();
		playInfo = null;
		state = -1;
	}

	/**
	 * The dialog passes the coupon to the "use now" listener, and the close listener gets only the
	 * activity.
	 */
	void showCouponDialog(final DownCoupons c) {
		new AlertDialog.Builder(this).setTitle("提示")// 设置对话框标题
				.setMessage("抢券成功，马上使用？")// 设置显示的内容
				.setPositiveButton("关闭", new GrabDialogDismissListener(this))
				.setNegativeButton("马上使用", new GrabCouponDialogListener(this,c))
				.show();
	}

	// 以当前活动的文字记录操作 2003
	static void recordPlayAction(GrabActivity activity, String text) {
		// Passes 0 for both ids that recordCouponAction fills from the coupon.
		AppNavigator.INSTANCE.openDiscountCouponWeb(0, 0, text, 2003);
	}

	// 以券信息记录操作 2003
	static void recordCouponAction(DownCoupons coupons) {
		AppNavigator.INSTANCE.openDiscountCouponWeb(coupons.coupID, coupons.id, "''", 2003);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared before the dialog so a later resume does not show it again; the play reload
		// below runs either way.
		if (pendingCoupon) {
			pendingCoupon = false;
			DownCoupons c = new DownCoupons();
			c.tradeNo = couponCode;
			showCouponDialog(c);
		}
		 (new PlayInfoTask()).execute();
	}
	
	  /**
	   * Reads playInfo, state and timeOffset from the activity on every one-second tick, so it has
	   * to be cancelled before playInfo is cleared, which onPause does.
	   */
	  final class CountdownTimer extends CountDownTimer {
			long remainingSeconds = 0L;
			long s = 0L;
			long m = 0L;
			long h = 0L;
		    public CountdownTimer(long totalMillis) {
		        super(totalMillis, 1000L);
		    }

		    @Override
		    public final void onFinish() {

		    }

		    @Override
		    public final void onTick(long millisUntilFinished) {
		    	
		    	// Seconds left until the start, measured on the device clock shifted by timeOffset
		    	// so they follow server time.
		    	if (state == 0) { // 还未开始，0时时显示为开始下一状态
					remainingSeconds = (AppNavigator
							.parseDateToMillis(playInfo.startTime) - (System
							.currentTimeMillis() + timeOffset)) / 1000L;
					// Once the start passes, state becomes 1, so the next tick takes the else
					// branch and counts down to the end time.
					if (remainingSeconds < 1) { // 大于0，则还未开始抢券，等于0说明开始抢券了状态置位1
						tvTime.setText("还有0小时00分00秒开始");
						state = 1;
						if (playInfo.state == 1) {// 判断是否已抢到
							tvBuy.setText("您已抢到");
						} else {
							tvBuy.setText("立即抢券");
							btnBuy.setBackgroundResource(R.drawable.btn_grab_stateful);
						}
					} else {
						// For example, 3725 s gives s = 5, m = 3720 / 60 % 60 = 2 and h = 1, shown
						// as "1", "02", "05".
						s = remainingSeconds % 60;
						m = (remainingSeconds - s) / 60 % 60;
						h = remainingSeconds / 60 / 60;
						tvTime.setText(h+"");
						tvTime2.setText(formatTwoDigits(m) + "");
						tvTime3.setText(formatTwoDigits(s) + "");
						tvTime4.setText("秒开始");
					}
				} else {// 计时结束
					remainingSeconds = (AppNavigator
							.parseDateToMillis(playInfo.endTime) - (System
							.currentTimeMillis() + timeOffset)) / 1000L;
					// At or past the end, the timer cancels itself, sets state 2 and gives the
					// button the inactive background.
					if (remainingSeconds < 1) {
						countdownTimer.cancel();
						tvTime.setText(endedText);
						state = 2;
						if (playInfo.state == 1) {
							tvBuy.setText("您已抢到");

						} else {
							tvBuy.setText("抢券结束");
						}
						btnBuy.setBackgroundResource(R.drawable.noqiangquan_btn);
					} else {
						s = remainingSeconds % 60;
						m = (remainingSeconds - s) / 60 % 60;
						h = remainingSeconds / 60 / 60;
						tvTime.setText(h + "");
						tvTime2.setText(formatTwoDigits(m) + "");
						tvTime3.setText(formatTwoDigits(s) + "");
						tvTime4.setText("秒结束");
					}
				}
		    }

		    // 不足两位时补 0
		    private String formatTwoDigits(long value) {
		    	// 7 becomes "07" and 42 stays "42"; hours are shown without padding.
		    	return value < 10L ? "0" + value : String.valueOf(value);
		    }
		}

	/**
	 * Loads the play's details with a cancelable progress dialog; cancelling it leads to the
	 * failure toast in onCancelled.
	 */
	final class PlayInfoTask extends AsyncTask<Void, Void, PlayInfo> {
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(GrabActivity.this, "",
					GrabActivity.this.getString(R.string.loading), true, true,
					new GrabTaskCancelListener(this));
		}

		@Override
		protected PlayInfo doInBackground(Void... params) {

			// Runs off the main thread and leaves the activity's playInfo field to onPostExecute,
			// since onPause clears it. A missing reply or one without info returns null.
			final long userID =AppNavigator.INSTANCE.getUser().userID;
			final int cityId = AppNavigator.INSTANCE.getUser().cityID;
			final int playID = playId;
			final JsonObject postObj = new JsonObject();
			postObj.addProperty("cityID", cityId);
			postObj.addProperty("userID",userID);
			postObj.addProperty("playID", playID);
			// Posts the city, user and play ids as JSON under the request name "L.P.1".
			final String result = ApiConnector.request("L.P.1",
					postObj.toString());
			PlayInfo r = JsonHelper.json2Bean(result, PlayInfo.class);
			if (r != null && r.info != null) {
				// Copies the outer reply's code and msg into the inner info, so onPostExecute can
				// check success on the object it receives.
				r.info.code = r.code;
				r.info.msg = r.msg;
			}

			return r == null ? null : r.info;

		}

		@Override
		protected void onPostExecute(final PlayInfo result) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// A code of 1 means success; anything else only shows a toast and leaves the screen as
			// it was.
			if (result != null && 1 == result.code) {
				playInfo = result;
				// Stops any earlier timer so two timers cannot update the same views.
				if (countdownTimer != null)
					countdownTimer.cancel();
				if (AppNavigator.parseDateToMillis(playInfo.now) < AppNavigator
						.parseDateToMillis(playInfo.startTime)) {
					// 等待开始
					state = 0;
					tvBuy.setText("准备抢券");
					btnBuy.setBackgroundResource(R.drawable.waitqiangquan_btn);
					// The offset is taken only in the branches that start a countdown.
					timeOffset = AppNavigator.parseDateToMillis(playInfo.now) - System.currentTimeMillis();
					startCountdown();
				} else {
					if (AppNavigator.parseDateToMillis(playInfo.now) > AppNavigator
							.parseDateToMillis(playInfo.endTime)) {
						// 已经结束
						state = 2;
						tvBuy.setText("抢券结束");
						btnBuy.setBackgroundResource(R.drawable.noqiangquan_btn);
						// 时间显示为 00:00:00
						tvTime.setText(endedText);
					} else {
						// 已经开始，马上开始倒计时
						state = 1;
						timeOffset = AppNavigator.parseDateToMillis(playInfo.now) - System.currentTimeMillis();
						tvBuy.setText("立即抢券");
						btnBuy.setBackgroundResource(R.drawable.btn_grab_stateful);
						startCountdown();
					}
					
					// This runs only for the open and ended cases and overrides the button set
					// just above; in the waiting case the tick handler sets the button when the
					// start arrives.
					if (playInfo.state == 1) { // 用户是否已抢到
						tvBuy.setText("您已抢到");
						btnBuy.setBackgroundResource(R.drawable.noqiangquan_btn);
					} else {
						// 当券全部抢完时，显示券已经抢完
						if (playInfo.num == 0) { 
							tvBuy.setText("券被抢完");
							btnBuy.setBackgroundResource(R.drawable.noqiangquan_btn);
						}
					}
				}
				tvTitleBar.setText(playInfo.title);
				tvNum.setText(playInfo.num + "");
				tvPrice.setText("￥" + AppNavigator.formatCents(playInfo.price));
				tvOrgPrice.setText("" + AppNavigator.formatCents(playInfo.orgPrice));
				tvOrgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线
				tvMerName.setText(playInfo.merName);
				tvMerIntro.setText(playInfo.intro);
				tvDetails.setText(playInfo.details);
				// A merID of -1 leaves the merchant button with whatever visibility the layout
				// gives it.
				if (-1 != playInfo.merID) {
					btnGoMer.setVisibility(View.VISIBLE);
				}

				new LogoLoadTask().execute();
			} else if (result != null && result.msg != null
					&& result.msg.length() != 0) {
				// Shows the server's message when it has one, otherwise the generic load-failure
				// text.
				AppNavigator.INSTANCE.showToast(result.msg);
			} else {
				AppNavigator.INSTANCE.showToast(AppNavigator.INSTANCE
						.getFormattedString(R.string.load_fail));
			}
		}

		@Override
		protected void onCancelled() {
			AppNavigator.INSTANCE
					.showToast(getResources().getString(R.string.load_fail));
		}
	}

	private final class LogoLoadTask extends AsyncTask<Object, Object, Object> {
		// Taken on the main thread when the task is made, since onPause clears playInfo.
		private final PlayInfo play = playInfo;

		@Override
		protected final Object doInBackground(Object... params) {
			return loadLogo();
		}

		/**
		 * Builds the URL from the captured play's logo path; on an IOException it returns null,
		 * and the image view is left unchanged.
		 */
		private Bitmap loadLogo() {
			final String url = AppNavigator.INSTANCE
					.appendNetworkSuffix(play.logo);
			Bitmap bitmap = null;
			try {
				bitmap = Picasso.with(GrabActivity.this).load(url)
						.get();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;

		}

		@Override
		protected final void onPostExecute(final Object result) {

			Bitmap bitmap = (Bitmap) result;

			if (null != bitmap) {

				int pWidth = AppNavigator.widthPixels;
				int bMapWidth = bitmap.getWidth(), bMapHeight = bitmap
						.getHeight();

				// Scales the height to the screen width using an integer percentage: width 1080
				// with a 1000×300 bitmap gives a ratio of 108 and a new height of 324.
				int nWidthRatio = pWidth * 100 / bMapWidth;
				int bMapHeightNew = (int) (bMapHeight * (float) (nWidthRatio / 100.0));

				ivIco.setImageBitmap(bitmap);				
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivIco
						.getLayoutParams();
				params.height = bMapHeightNew;
			}
		}

	}

	/**
	 * Downloads the coupon for the captured play. doInBackground posts the request and returns the
	 * coupon info, which onResult then handles.
	 */
	final class CouponDownloadTask extends LoadingTask {
		// Taken on the main thread when the task is made, since onPause clears playInfo.
		private final PlayInfo play = playInfo;

		public CouponDownloadTask(Activity activity) {
			super(activity);
		}

		@Override
		public final Object doInBackground(Object... params) {

			final long userID = AppNavigator.INSTANCE.getUser().userID;
			final int cityId = AppNavigator.INSTANCE.getUser().cityID;
			final int coupID = play.objID;
			final int inMerID = 0; // 消费店铺ID，没有为0
			final int source = 25;
			final int sourceID = play.playID;
			final JsonObject postObj = new JsonObject();
			postObj.addProperty("cityID", cityId);
			postObj.addProperty("userID", userID);
			postObj.addProperty("coupID", coupID);
			postObj.addProperty("inMerID", inMerID);
			postObj.addProperty("source", source);
			postObj.addProperty("sourceID", sourceID);
			final String result = ApiConnector.request("L.1.6", postObj.toString());
			DownCoupons p = JsonHelper.json2Bean(result, DownCoupons.class);
			// Code and msg are copied only on success; a null reply returns null, and onResult
			// treats that as a failure.
			if (p != null && p.code == 1) {
				if (p.coupInfo != null) {
					p.coupInfo.code = p.code;
					p.coupInfo.msg = p.msg;
				}
			}

			return p == null ? null : p.coupInfo;

		}

		@Override
		public final void onResult(final Object result) {
			DownCoupons objInfo = (DownCoupons) result;

			if (objInfo != null && objInfo.code == 1) {
				// Reloads the play so the remaining count and grabbed state refresh, then offers
				// to use the coupon the server returned.
				new PlayInfoTask().execute();
				grabResult = 1;
				showCouponDialog(objInfo);
			} else if (objInfo == null || objInfo.msg == null || objInfo.msg.length() == 0) {
				AppNavigator.INSTANCE.showToast("下载失败,请重试");
			} else {
				AppNavigator.INSTANCE.showToast(objInfo.msg);
			}
		}
	}

}
