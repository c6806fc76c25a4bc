/*
 * Startup screen that records device facts in static fields of AppNavigator, loads the saved user,
 * and then either shows an image gallery (isDemo == 0) or checks for an app update in the
 * background. The update check's onPostExecute shows a retry dialog when the network is down,
 * shows an update prompt when an update URL was kept, or otherwise calls navigateNext, which picks
 * the next screen from the user's IDs and any launch extras. An update download runs on
 * DownloadThread and reports to handler through messages. After it starts the installer it sets
 * installPending, so onResume calls navigateNext once the user comes back.
 */
package com.garrorix.dongyang.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.adapter.GalleryAdapter;
import com.garrorix.dongyang.analytics.Analytics;
import com.garrorix.dongyang.service.GetPushMsgService;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.util.LocationHolder;
import com.garrorix.dongyang.widget.MyGallery3;
import com.garrorix.zkxlib.beans.Update;
import com.garrorix.zkxlib.beans.User;
import com.garrorix.zkxlib.json.JsonHelper;
import com.garrorix.zkxlib.net.ApiConnector;
import com.garrorix.zkxlib.db.LocalDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class RootActivity extends ExActivity {
	/**
	 * Loaded in onCreate; navigateNext reads userID and cityID, and the update check reads
	 * isUpdate, increments it and saves it.
	 */
	User user;
	/**
	 * Written by checkUpdate on the background thread and read in onPostExecute; it stays false if
	 * isAvailable throws.
	 */
	private boolean networkOk;
	/**
	 * Non-null only when an update should be offered on this launch; DownloadThread later
	 * downloads from this value.
	 */
	private String updateUrl;
	/**
	 * Copied from the launch extras in navigateNext when objType is non-zero.
	 */
	private int objType;
	private String objData;
	private int objId;
	/**
	 * True when the server marks the update as compulsory; after the installer starts, the app
	 * then exits instead of sending the 4656 message.
	 */
	boolean forceUpdate = false;
	/**
	 * Set once the installer intent has started; onResume clears it before calling navigateNext,
	 * so navigation runs only once per install.
	 */
	private boolean installPending = false;
	/**
	 * May be null when the activity is launched without extras; navigateNext checks for that.
	 */
	private Bundle intentExtras = null;
	ServiceConnection serviceConnection = new RootServiceConnection(this);

	private MyGallery3 gallery;
	private GalleryAdapter galleryAdapter;
	RelativeLayout pageLayout;
	private ImageView bgImage;

	// 更新界面
	TextView updateInfo;
	ProgressBar progressBar;
	LinearLayout updateLayout;
	private ImageView closeButton;
	/**
	 * Loop flag for downloadApk; cancelUpdate clears it from another thread, which ends the copy
	 * after the current chunk and skips installation.
	 */
	boolean downloading = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.root);

		intentExtras = getIntent().getExtras(); // 保存intentExtras

		// 初始AppNavigator static field
		initStaticField();

		// 初始化更新按钮
		updateInfo = (TextView) findViewById(R.id.updateInfo);
		progressBar = (ProgressBar) this.findViewById(R.id.pBar);
		updateLayout = (LinearLayout) this.findViewById(R.id.updateLayout);

		pageLayout = (RelativeLayout) this.findViewById(R.id.iPage);
		bgImage = (ImageView) findViewById(R.id.ivBG);

		closeButton = (ImageView) findViewById(R.id.uClose);
		closeButton.setOnClickListener(new RootUpdateDialogListener(this));
		handler = new RootHandler(this);

		// The user returned by loadUser is dereferenced right away, so it must not be null.
		new LocalDatabase(this);
		user = LocalDatabase.loadUser(this);

		AppNavigator.INSTANCE.setUser(user);
		// In demo mode the gallery page is hidden and the update check starts; AppNavigator's OS,
		// model and DUID fields are already filled in by initStaticField, and the task sends them.
		if (user.isDemo == 0) {
			pageLayout.setVisibility(RelativeLayout.VISIBLE);
			// 加载图片
			gallery = (MyGallery3) this.findViewById(R.id.galleryMes);
			galleryAdapter = new GalleryAdapter(this);
			gallery.setAdapter(galleryAdapter);
			gallery.setOnItemClickListener(new RootItemClickListener(this));
		} else {
			pageLayout.setVisibility(RelativeLayout.GONE);
			new CheckUpdateTask().execute();
		}

	} // onCreate

	@Override
	protected void onResume() {
		super.onResume();
		// The background is set again on each resume because onStop clears it to release the
		// bitmap while the screen is hidden.
		bgImage.setImageResource(R.drawable.main);
		if (installPending) {
			installPending = false;
			navigateNext();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		bgImage.setImageBitmap(null);
	}

	/**
	 * Fills AppNavigator's static screen width, OS version, model, device ID and process ID; blank
	 * OS or model values leave the previous value in place.
	 */
	private void initStaticField() {

		// 屏幕宽度设定
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		AppNavigator.widthPixels = dm.widthPixels;

		String OS_VERSION = android.os.Build.VERSION.RELEASE;
		if (OS_VERSION != null && !"".equals(OS_VERSION)) {
			AppNavigator.OS_VERSION = OS_VERSION;
		}
		String PHONE_MODEL = android.os.Build.MODEL;
		if (PHONE_MODEL != null && !"".equals(PHONE_MODEL)) {
			AppNavigator.PHONE_MODEL = PHONE_MODEL;
		}

		// 设备ID 取IMEI号，如果没有IMEI号取IMSI,还没有取android_id
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String uid = tm.getDeviceId();
		String uid2 = tm.getSubscriberId();
		String uid3 = Settings.System.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// The first non-blank of IMEI, IMSI and ANDROID_ID wins; if all three are blank, DUID
		// keeps whatever value it had before.
		if (uid != null && !"".equals(uid.trim())) {
			AppNavigator.DUID = uid;
		} else if (uid2 != null && !"".equals(uid2.trim())) {
			AppNavigator.DUID = uid2;
		} else if (uid3 != null && !"".equals(uid3.trim())) {
			AppNavigator.DUID = uid3;
		}

		try { // 转成MD5
			// The chosen ID is replaced by the MD5 hex of its UTF-8 bytes; any exception,
			// including a null DUID, is only printed and leaves DUID unhashed.
			AppNavigator.DUID = AppNavigator.INSTANCE.md5Hex(
					AppNavigator.DUID.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		LocationHolder.getInstance().startLocationUpdates();

		// The process ID is recorded only while it is still zero.
		if (AppNavigator.MY_PID == 0) {
			AppNavigator.MY_PID = android.os.Process.myPid(); // 获得程序进行ID
		}
	}

	/**
	 * Routes to the next screen. With no userID it opens login home, with a follow-up target of
	 * city selection when cityID is 0 and search otherwise. A logged-in user whose extras carry a
	 * non-zero objType goes to handleLinkAction. Any other user goes to search when a city is set,
	 * else to city selection. Example: userID 7, cityID 0, no extras opens the city screen.
	 */
	final void navigateNext() {
		new ClearCacheTask().execute(); // 清除之前缓存的文件
		// The delayed unread-count refresh runs only for logged-in users.
		if (user.userID != 0) {
			new DelayedInitTask().execute(); // 延迟启动一些任务
		}
		if (user.userID == 0L) {
			if (user.cityID == 0) {
				AppNavigator.LOGIN_GO_ACTIVITY = AppNavigator.ACTIVITY_IDX_CITY;
			} else {
				AppNavigator.LOGIN_GO_ACTIVITY = AppNavigator.ACTIVITY_IDX_SEARCH;
			}
			AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_LOGIN_HOME, null);
		} else if (intentExtras != null
				&& intentExtras.getInt("objType") != 0) {

			objType = intentExtras.getInt("objType");
			objData = intentExtras.getString("objData");
			objId = intentExtras.getInt("objID");
			if (user.cityID == 0 || user.userID == 0L) {
				AppNavigator.LOGIN_GO_ACTIVITY = AppNavigator.ACTIVITY_IDX_CITY;
				AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_LOGIN_HOME, null);// 用户未登录或未选定城市
			} else {
				AppNavigator.sGoHome = true;
				AppNavigator.INSTANCE.handleLinkAction(objId, objType,
						1, objData, objData);
			}
		} else {
			if (user.cityID != 0) {
				AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_SEARCH, null);
			} else {
				AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_CITY, null);
			}
		}
		// galleryAdapter is null in demo mode, because the gallery is set up only when isDemo ==
		// 0.
		if (galleryAdapter != null) {
			galleryAdapter.clearImages();
		}
		Analytics.report(this);
	}

	final class CheckUpdateTask extends AsyncTask<Void, Void, Void> {
		final RootActivity activity = RootActivity.this;

		@Override
		protected final Void doInBackground(Void... params) {
			return checkUpdate();
		}

		/**
		 * Sends OS, model and DUID to the API and records whether, and from where, to offer an
		 * update; any exception is logged and leaves the fields as set so far.
		 */
		private Void checkUpdate() {
			try {
				networkOk = AppNavigator.isAvailable();
				if (networkOk) {
					String OS_VERSION = AppNavigator.OS_VERSION;
					String PHONE_MODEL = AppNavigator.PHONE_MODEL;
					String DUID = AppNavigator.DUID;

					// 封装请求参数
					JsonObject reqObj = new JsonObject();
					reqObj.addProperty("os", OS_VERSION);
					reqObj.addProperty("device", PHONE_MODEL);
					reqObj.addProperty("DUID", DUID);

					String json = ApiConnector.request("S.S.1", reqObj
							.toString());
					Update update = JsonHelper.json2Bean(json, Update.class);

					if (update != null) {
						if (1 == update.code) {
							// A code of 1 and a URL longer than 8 characters count as an update
							// being available.
							if (update.url != null && update.url.length() > 8) { // 表明有更新
								forceUpdate = update.isCompel == 1 ? true
										: false;
								if (!forceUpdate) { // 非强制更新
									// A non-compulsory update is offered only when the launch
									// counter is a multiple of 5. Example: isUpdate 3 gives a null
									// URL and saves 4; at isUpdate 5 the URL is kept and 6 is
									// saved.
									if (user.isUpdate % 5 == 0) {
										updateUrl = update.url;
									} else {
										updateUrl = null;
									}
									user.isUpdate += 1;
									LocalDatabase.saveUser(RootActivity.this,
											user);
									AppNavigator.INSTANCE.setUser(user);
								} else {
									updateUrl = update.url;
								}

								// These flags are set for every available update, even when this
								// launch shows no prompt.
								AppNavigator.hasUpdate = true;
								AppNavigator.hasUpdateUrl = update.url;
							}
						}
					} // update != null
				}
			} catch (Exception e) {
				Log.e("sean", "--AppInitTask:" + e.toString());
				e.printStackTrace();
			}
			return null;
		} // end checkUpdate

		@Override
		protected final void onPostExecute(Void result) {
			super.onPostExecute(result);

			Intent intent = new Intent(RootActivity.this,
					GetPushMsgService.class);
			// The push service is started before any dialog, whatever the check found.
			startService(intent);

			if (!networkOk) { // 网络不可用
				new AlertDialog.Builder(RootActivity.this)
						.setTitle(R.string.prompt)
						.setMessage(R.string.network_anomalies)
						.setPositiveButton("重试",
								new RootRetryListener(RootActivity.this))
						.setNegativeButton("取消",
								new RootExitListener(RootActivity.this)).show();

			} else if (updateUrl != null && updateUrl.length() > 8) {
				// 显示更新
				TextView tv = new TextView(RootActivity.this);
				tv.setText(getString(R.string.update_prompt));
				tv.setGravity(Gravity.CENTER);
				tv.setPadding(10, 20, 10, 30);
				tv.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				tv.setTextAppearance(RootActivity.this,
						R.style.TextAppear_Theme_Size17_white);
				new AlertDialog.Builder(RootActivity.this)
						.setView(tv)
						.setPositiveButton(
								"以后再说",
								new RootExitDialogListener(this))
						.setNegativeButton("马上下载",
								new RootDownloadStartListener(this)).show();
			} else {
				navigateNext();
			}
		} // end onPostExecute
	}

	private final class ClearCacheTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected final Void doInBackground(Void... params) {
			return deleteCachedFiles();
		}

		/**
		 * Waits 200 ms, then deletes each entry directly inside DEFAULT_UPLOAD_IMG_PATH. A
		 * downloaded zkx.apk there is removed on the next navigateNext.
		 */
		private Void deleteCachedFiles() {
			try {
				Thread.sleep(200);
				AppNavigator navigator = AppNavigator.INSTANCE;
				try {
					File dir = new File(navigator.DEFAULT_UPLOAD_IMG_PATH);
					if (dir.exists() && dir.isDirectory()) {
						File[] files = dir.listFiles();
						for (File file : files) {
							file.delete();
						}
						return null;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("deletOFiles", e.toString());
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	private final class DelayedInitTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected final Void doInBackground(Void... params) {
			return delayInit();
		}

		private Void delayInit() {
			try {
				// Waits 2 seconds before refreshing the unread count, so the refresh runs after
				// the next screen has started.
				Thread.sleep(2000);
				AppNavigator.INSTANCE.refreshUnreadCount();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	final class DownloadThread extends Thread {
		@Override
		public final void run() {
			// Runs the download off the UI thread with whatever updateUrl holds when the thread
			// starts.
			downloadApk(updateUrl);
		}
	}

	final void cancelUpdate() {
		downloading = false;
	}

	private void sendDownloadFailed() {
		Message msg = new Message();
		// arg1 stays 0 here; the success path sends the same what value with arg1 -1, so arg1
		// tells the two apart.
		msg.what = 4656; // 更新失败
		handler.sendMessage(msg);
	}

	/**
	 * Streams the APK to DEFAULT_UPLOAD_IMG_PATH/zkx.apk in 1 KB chunks, sending a progress
	 * percentage after each chunk. Any exception sends the failure message and returns false. If
	 * the download was not cancelled, it then opens the package installer and returns true.
	 */
	private boolean downloadApk(String apkpath) {
		downloading = true;
		InputStream is = null;
		FileOutputStream fos = null;
		File temp = null;
		try {
			URL url = new URL(apkpath);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			// Waits up to 15 s to connect and 1 s for each read.
			con.setConnectTimeout(15000);
			con.setReadTimeout(1000);

			is = con.getInputStream();
			int max = con.getContentLength(); // 获取文件大小

			if (is != null) {

				File pathF = new File(
						AppNavigator.INSTANCE.DEFAULT_UPLOAD_IMG_PATH);
				if (!pathF.exists()) {
					pathF.mkdirs();
				}
				temp = new File(
						AppNavigator.INSTANCE.DEFAULT_UPLOAD_IMG_PATH
								+ "/zkx.apk");
				// createNewFile does nothing if the file exists; FileOutputStream then truncates
				// it, so an older APK is overwritten.
				temp.createNewFile();

				fos = new FileOutputStream(temp);

				byte[] buf = new byte[1024];
				int ch = -1;

				int count = 0;

				do {
					ch = is.read(buf);
					if (ch < 0) {
						break;
					}

					fos.write(buf, 0, ch);
					count += ch;

					Message msg = new Message();
					msg.what = 4662; // 更新进度
					// The product is computed as a long so count * 100 cannot overflow int.
					// Example: 51200 of 102400 bytes gives 50.
					msg.arg1 = (int) (count * 100L / max);

					handler.sendMessage(msg);

				} while (downloading);

			} else {
				// Handled by the generic catch below, so a missing stream is reported as a failed
				// download.
				throw new RuntimeException("stream is null");
			} // end if
		} catch (MalformedURLException e) {
			sendDownloadFailed();
			e.printStackTrace();
			return false;
		} catch (FileNotFoundException e) {
			sendDownloadFailed();
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			sendDownloadFailed();
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			sendDownloadFailed();
			e.printStackTrace();
			return false;
		} finally {
			// Both streams close on every path, the file before the installer opens it.
			try {
				if (fos != null)
					fos.close();
				if (is != null)
					is.close();
			} catch (Exception e) {
				Log.e("dlAndInstallPkg", "##error: " + e.getMessage(), e);

			}
		}

		// A cancelled download keeps its partial file but is never installed.
		if (!downloading) { // 已取消更新，不安装
			return false;
		}
		SystemClock.sleep(500);
		Intent intent = new Intent();
		// 执行动作
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 以新的任务打开
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(temp),
				"application/vnd.android.package-archive");
		startActivity(intent);

		// The installer opens in a new task; this flag makes onResume move on when the user
		// returns.
		installPending = true;

		// A compulsory update exits the app; otherwise the 4656 message with arg1 -1 is sent to
		// handler.
		if (forceUpdate) {
			AppNavigator.INSTANCE.exitApp();
		} else {
			Message msg = new Message();
			msg.what = 4656;
			msg.arg1 = -1;
			handler.sendMessage(msg);
		}

		return true;

	}

}
