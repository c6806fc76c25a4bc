/*
 * Personal-center screen that shows the signed-in user's avatar, nickname, shell count and badge
 * counts, and lets the user claim a shell bag, open the sub-screens or log out. onResume starts
 * two background tasks: AvatarTask fetches the photo and crops it round, and UserStateTask asks
 * the server for counts and fills the views. Click handling depends on three flags that these
 * tasks set, so some taps are ignored until the related task has finished. ShellClaimTask posts
 * the claim request, and its result updates the same shell views that UserStateTask fills.
 */
package com.garrorix.dongyang.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.share.ShareHelper;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.widget.ProgressTask;
import com.garrorix.zkxlib.beans.ConchBag;
import com.garrorix.zkxlib.beans.User;
import com.garrorix.zkxlib.beans.UserState;
import com.garrorix.zkxlib.json.JsonHelper;
import com.garrorix.zkxlib.net.ApiConnector;
import com.garrorix.zkxlib.db.LocalDatabase;
import com.garrorix.zkxlib.api.ApiClient;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;

/**
 * 个人中心
 */
public class MeActivity extends ExBottomActivity implements View.OnClickListener {
	private ImageView userIcon;
	private TextView userNameView, shellNumView;
	private TextView addShellButton;
	private ImageView userEditIcon;
	/**
	 * Is false from UserStateTask's construction until its onPostExecute runs; while it is false,
	 * the edit icon does nothing for loginType 2.
	 */
	private boolean stateLoaded;
	/**
	 * Set from the server's hasBag field and cleared after a successful claim; the claim button
	 * only acts while it is true.
	 */
	private boolean hasBag;
	/**
	 * Guards against starting a second ShellClaimTask while one is already running.
	 */
	private boolean shellReady;

	/**
	 * Holds the rounded avatar; it stays null until AvatarTask gets an image, and it is passed as
	 * is to the edit screen.
	 */
	private Bitmap avatarBitmap;

	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.me);

		// Starts true so the first claim tap is not blocked before any task has run.
		shellReady = true;

		userIcon = (ImageView) findViewById(R.id.user_ico);
		addShellButton = (TextView) findViewById(R.id.add_shell);
		userNameView = (TextView) findViewById(R.id.user_name);
		shellNumView = (TextView) findViewById(R.id.user_shell_num);
		userEditIcon = (ImageView) findViewById(R.id.user_edit);

		ImageView msgIcon = (ImageView) findViewById(R.id.ico4);
		ImageView attIcon = (ImageView) findViewById(R.id.ico2);
		ImageView ticketIcon = (ImageView) findViewById(R.id.ico1);
		ImageView orderIcon = (ImageView) findViewById(R.id.ico3);

		LinearLayout layoutOne = (LinearLayout) findViewById(R.id.one);
		LinearLayout layoutTwo = (LinearLayout) findViewById(R.id.two);
		LinearLayout layoutThree = (LinearLayout) findViewById(R.id.three);
		LinearLayout layoutFour = (LinearLayout) findViewById(R.id.four);
		// Each row forwards its touches to the icon inside it, so tapping anywhere in the row
		// triggers the icon's click listener registered below.
		layoutOne.setOnTouchListener(new TouchForwarder(ticketIcon));
		layoutTwo.setOnTouchListener(new TouchForwarder(attIcon));
		layoutThree.setOnTouchListener(new TouchForwarder(orderIcon));
		layoutFour.setOnTouchListener(new TouchForwarder(msgIcon));

		addShellButton.setOnClickListener(this);
		msgIcon.setOnClickListener(this);
		attIcon.setOnClickListener(this);
		ticketIcon.setOnClickListener(this);
		orderIcon.setOnClickListener(this);
		userEditIcon.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.user_edit:
			User temp = AppNavigator.INSTANCE.getUser();
			// With loginType 2 the edit icon logs out instead of opening the edit screen, but only
			// once the user state has loaded.
			if (2 == temp.loginType) {
				if (stateLoaded) {
					logout();
				}
			} else {
				Bundle bundle = new Bundle();
				// The bitmap may be null here if the avatar download failed or has not finished.
				bundle.putParcelable("MORE_ICO_BITMAP", avatarBitmap);
				AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_USER_EDIT, bundle);
			}
			break;

		case R.id.ico1:
			AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_TICKET_PACK, null);
			break;

		case R.id.ico2:
			AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_USER_ATT, null);
			break;

		case R.id.ico3:
			AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_MY_ORDER, null);
			break;

		case R.id.ico4:
			AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_USER_MSG, null);
			break;

		case R.id.add_shell:
			// Both checks are needed: hasBag says a bag is available, and shellReady blocks repeat
			// taps while a claim is running.
			if (shellReady && hasBag) {
				new ShellClaimTask(this).execute();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Logs out by zeroing the saved userID, clearing the Sina Weibo and QZone OAuth records,
	 * opening the login home screen, and finishing the tracked activities.
	 */
	final void logout() {
		User user = LocalDatabase.loadUser(this);
		user.userID = 0L;
		LocalDatabase.saveUser(this, user);

		AppNavigator.INSTANCE.cancelPlayingNotification();

		// 清除第三方oauth记录
		if (ShareHelper.socialService == null) {
			// ShareHelper.socialService is static and may not be set up yet when this screen is
			// reached, so it is initialised before use.
			ShareHelper.init(this);
		}
		ShareHelper.socialService.deleteOauth(this, SHARE_MEDIA.SINA, null); // 新浪微博
		ShareHelper.socialService.deleteOauth(this, SHARE_MEDIA.QZONE, null); // QQ空间

		// Sets the screen the login flow goes to next before the login home screen is started.
		AppNavigator.LOGIN_GO_ACTIVITY = AppNavigator.ACTIVITY_IDX_SEARCH;
		AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_LOGIN_HOME, null);

		int size = AppNavigator.INSTANCE.iAllActi.size();
		// Starts at 1, so the activity at index 0 is kept; each slot is nulled before finish() so
		// no finished activity stays in the list.
		for (int i = 1; i < size; i++) {
			Activity activity = AppNavigator.INSTANCE.iAllActi.get(i);
			if (null != activity) {
				AppNavigator.INSTANCE.iAllActi.set(i, null);
				activity.finish();
			}
		}
	}

	/**
	 * Copies the bitmap into a new ARGB_8888 bitmap of the same size, first filling the shape and
	 * then drawing the source with SRC_IN, so only pixels inside the shape keep the image and the
	 * rest stay transparent.
	 */
	public static Bitmap toCircleBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		// Picks the full length of the shorter side as the corner radius; for a 100x80 image, 50 <
		// 40 is false, so roundPx is 80.
		final float roundPx = bitmap.getWidth() / 2 < bitmap.getHeight() / 2 ? bitmap
				.getWidth() : bitmap.getHeight();

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps the source pixels only where the destination already has the painted shape.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Both tasks run again on every resume, so edits made on other screens show up when the
		// user comes back.
		new AvatarTask(this).execute();
		new UserStateTask(this).execute();
	}

	private final class TouchForwarder implements View.OnTouchListener {
		private View view;

		public TouchForwarder(View view) {
			this.view = view;
		}

		@Override
		public final boolean onTouch(View view, MotionEvent event) {
			// Returns the icon's own result, so the row consumes the event only when the icon
			// does.
			return this.view.onTouchEvent(event);
		}
	}

	private final class AvatarTask extends ProgressTask {
		public AvatarTask(final Context context) {
			super(context);
		}

		@Override
		protected final Object doInBackground(final Object... params) {
			return loadAvatar();
		}

		@Override
		protected final void onPostExecute(final Object object) {
			Bitmap bitmap = (Bitmap) object;
			super.onPostExecute(bitmap);

			if (null != bitmap) {
				// The rounded copy is kept so it can be handed to the edit screen later.
				avatarBitmap = toCircleBitmap(bitmap);
				userIcon.setImageBitmap(avatarBitmap);
			}
		}

		private Bitmap loadAvatar() {
			try {
				Bitmap result = null;
				String url = ApiClient
						.getPhotoUrl("" + AppNavigator.INSTANCE.getUser().userID);
				// Evicts Picasso's cached copy so a photo changed under the same URL is downloaded
				// again; get() is a blocking call, which is why it runs in doInBackground.
				Picasso.with(MeActivity.this).invalidate(url);
				result = Picasso.with(MeActivity.this).load(url).get();
				return result;
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	private final class UserStateTask extends ProgressTask {
		public UserStateTask(final Context context) {
			super(context, false, "", "");

			// Resets the flag on every resume until this request has finished.
			stateLoaded = false;
		}

		@Override
		protected final Object doInBackground(final Object... params) {
			long userID = AppNavigator.INSTANCE.getUser().userID;
			int cityID = AppNavigator.INSTANCE.getUser().cityID;
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("cityID", cityID);
			jsonObject.addProperty("userID", userID);
			jsonObject
					.addProperty("outs",
							"coups, msgs, attentions, conchs, hasBag, list, menus");

			// Results the response can't parse are passed to onPostExecute as they come, and a
			// null state is handled there.
			String json = ApiConnector.request("U.1.S",
					jsonObject.toString());

			UserState state = JsonHelper.json2Bean(json,
					UserState.class);
			return state;
		}

		@Override
		protected final void onPostExecute(final Object object) {
			UserState state = (UserState) object;
			super.onPostExecute(state);

			TextView quanView = (TextView) findViewById(R.id.num_quan);
			TextView menuView = (TextView) findViewById(R.id.num_menu);
			TextView messageView = (TextView) findViewById(R.id.num_message);
			TextView attentionView = (TextView) findViewById(R.id.num_att);

			// A code of 1 is treated as success; on any other result the badges are hidden and the
			// name and shell text are left as they were.
			if (null != state && 1 == state.code) {
				hasBag = 0 == state.hasBag ? false : true;
				shellNumView.setText("贝壳 " + state.conchs);
				userNameView.setText(state.nickname);
				if (!hasBag) {
					addShellButton.setBackgroundResource(R.drawable.shellnum_btn_c);
					addShellButton.setText("已领贝壳");
				} else {
					addShellButton.setBackgroundResource(R.color.on);
					addShellButton.setText("领贝壳");
				}

				// Each badge shows its count only when the count is above zero and is otherwise
				// cleared and hidden, so stale counts don't remain.
				if (state.coups > 0) {
					quanView.setText("" + state.coups);
					quanView.setVisibility(View.VISIBLE);
				} else {
					quanView.setText("");
					quanView.setVisibility(View.GONE);
				}
				if (state.menus > 0) {
					menuView.setText("" + state.menus);
					menuView.setVisibility(View.VISIBLE);
				} else {
					menuView.setText("");
					menuView.setVisibility(View.GONE);
				}
				if (state.msgs > 0) {
					messageView.setText("" + state.msgs);
					messageView.setVisibility(View.VISIBLE);
				} else {
					messageView.setText("");
					messageView.setVisibility(View.GONE);
				}
				if (state.attentions > 0) {
					attentionView.setText("" + state.attentions);
					attentionView.setVisibility(View.VISIBLE);
				} else {
					attentionView.setText("");
					attentionView.setVisibility(View.GONE);
				}
			} else {
				quanView.setVisibility(View.GONE);
				menuView.setVisibility(View.GONE);
				messageView.setVisibility(View.GONE);
				attentionView.setVisibility(View.GONE);
			}

			// Set whether or not the request succeeded, so logout through the edit icon is never
			// blocked for good.
			stateLoaded = true;

			User temp = AppNavigator.INSTANCE.getUser();
			if (2 == temp.loginType) {
				// status3 is set to 1 and saved right after the dialog is shown, so the prompt
				// appears once and not on every resume.
				if (temp.status3 == 0) {
					dialog = new Dialog(MeActivity.this, R.style.dialog);
					dialog.setContentView(R.layout.city_dialog2);
					dialog.setOwnerActivity(MeActivity.this);
					dialog.show();

					TextView currcity = (TextView) dialog
							.findViewById(R.id.curr_city);
					currcity.setText("游客数据将无法同步到网络，请先登录");
					TextView positiveTextView = (TextView) dialog
							.findViewById(R.id.btnDialogSure);
					positiveTextView.setText("登录");
					TextView negativeTextView = (TextView) dialog
							.findViewById(R.id.btnDialogCancel);
					positiveTextView
							.setOnClickListener(new LogoutClickListener(
									MeActivity.this));
					negativeTextView
							.setOnClickListener(new LogoutCancelClickListener(
									MeActivity.this));
					temp.status3 = 1;
					LocalDatabase.saveUser(MeActivity.this, temp);
				}
			}
		}
	}

	/**
	 * 领取贝壳
	 */
	private final class ShellClaimTask extends ProgressTask {
		public ShellClaimTask(final Context context) {
			super(context, true, "", "");

			// Cleared right away, before the request starts, so a fast second tap in onClick is
			// rejected.
			shellReady = false;
		}

		@Override
		protected final Object doInBackground(final Object... params) {
			int cityID = AppNavigator.INSTANCE.getUser().cityID;
			long userID = AppNavigator.INSTANCE.getUser().userID;

			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("cityID", cityID);
			jsonObject.addProperty("userID", userID);

			String json = ApiConnector.request("P.0.3",
					jsonObject.toString());

			ConchBag conchBag = JsonHelper.json2Bean(json,
					ConchBag.class);
			return conchBag;
		}

		@Override
		protected final void onPostExecute(final Object object) {
			ConchBag conchBag = (ConchBag) object;
			super.onPostExecute(conchBag);

			// On success the new total from the response replaces the shell text, and hasBag is
			// cleared so later taps do nothing until UserStateTask reports a new bag.
			if (null != conchBag && 1 == conchBag.code) {
				shellNumView.setText("贝壳 " + conchBag.conchs);
				hasBag = false;
				addShellButton.setBackgroundResource(R.drawable.shellnum_btn_c);
				addShellButton.setText("已领贝壳");
			}

			// Set again even after a failed claim, so the user can try again.
			shellReady = true;
		}
	}

}
