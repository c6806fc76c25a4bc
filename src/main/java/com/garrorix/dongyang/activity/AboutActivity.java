/*
 * Shows the About screen. onCreate wires the update and close buttons to their listeners, creates
 * the AboutHandler, and starts PartnerLoadTask. That task fetches the partner list in the
 * background, then starts PartnerIconLoader on the main thread. DownloadThread streams the new
 * package to a file and checks the downloading flag between reads, so cancelUpdate can stop it. It
 * sends its progress and outcome to the handler as messages 4662, 4657 and 4656.
 */
package com.garrorix.dongyang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.Partner;
import com.garrorix.zkxlib.json.JsonHelper;
import com.garrorix.zkxlib.net.ApiConnector;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 关于：检查更新、下载新版本，显示合作伙伴图标
 */
public class AboutActivity extends ExActivity {
	/**
	 * Filled by PartnerLoadTask on the main thread before PartnerIconLoader is started.
	 */
	List<Partner> partners = new ArrayList<Partner>();
	HashMap<String, Bitmap> iconCache = new HashMap<String, Bitmap>();
	List<ImageView> partnerImages = new ArrayList<ImageView>();

	// 更新界面
	LinearLayout updateLayout;
	TextView updateInfoText;
	ProgressBar progressBar;
	/**
	 * Each DownloadThread sets this true when it starts; cancelUpdate clears it, and the read loop
	 * stops after the current chunk.
	 */
	boolean downloading = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		updateLayout = (LinearLayout) findViewById(R.id.updateLayout);
		updateInfoText = (TextView) findViewById(R.id.updateInfo);
		progressBar = (ProgressBar) findViewById(R.id.pBar);
		partnerImages.add((ImageView) findViewById(R.id.ivPartner1));
		partnerImages.add((ImageView) findViewById(R.id.ivPartner2));
		partnerImages.add((ImageView) findViewById(R.id.ivPartner3));
		partnerImages.add((ImageView) findViewById(R.id.ivPartner4));

		findViewById(R.id.btnCheckUpdate).setOnClickListener(new AboutUpdateListener(this));
		findViewById(R.id.uClose).setOnClickListener(new UpdateDialogClickListener(this));
		handler = new AboutHandler(this);
		new PartnerLoadTask().execute();
	}

	/**
	 * Loads the partner list (S.0.12), then their icons.
	 */
	final class PartnerLoadTask extends AsyncTask<Object, Object, Partner> {
		protected final Partner doInBackground(Object... params) {
			JsonObject args = new JsonObject();
			args.addProperty("cityID", AppNavigator.INSTANCE.getUser().cityID);
			args.addProperty("userID", AppNavigator.INSTANCE.getUser().userID);
			String json = ApiConnector.request("S.0.12", args.toString());
			return JsonHelper.json2Bean(json, Partner.class);
		}

		protected final void onPostExecute(Partner partner) {
			// A failed reply, a code other than 1, or a null list leaves the list empty, but the
			// icon loader still starts.
			if (partner != null && 1 == partner.code && partner.list != null) {
				partners.addAll(partner.list);
			}
			new PartnerIconLoader(AboutActivity.this).start();
		}
	}

	final void cancelUpdate() {
		downloading = false;
	}

	/**
	 * Downloads the new version to zkx.apk beside the upload images, reporting 4662 progress, and
	 * opens the installer; a failure sends 4656, the end 4657.
	 */
	final class DownloadThread extends Thread {
		@Override
		public final void run() {
			downloading = true;
			try {
				HttpURLConnection con = (HttpURLConnection) new URL(AppNavigator.hasUpdateUrl).openConnection();
				con.setConnectTimeout(15000);
				// A read that stalls for more than one second throws, which ends in the failure
				// message 4656.
				con.setReadTimeout(1000);
				InputStream is = con.getInputStream();
				int max = con.getContentLength(); // 获取文件大小
				File dir = new File(AppNavigator.INSTANCE.DEFAULT_UPLOAD_IMG_PATH);
				dir.mkdirs();
				File apk = new File(dir, "zkx.apk");
				FileOutputStream fos = new FileOutputStream(apk);
				byte[] buf = new byte[1024];
				int count = 0;
				// The loop ends at end of stream, when read returns -1, or once cancelUpdate
				// clears the flag; a stopped download leaves its partial file on disk.
				for (int ch; downloading && (ch = is.read(buf)) >= 0;) {
					fos.write(buf, 0, ch);
					count += ch;
					// Widening to long keeps count * 100 from overflowing on large files. For
					// example, 512000 of 2048000 bytes gives 25.
					handler.obtainMessage(4662, (int) (count * 100L / max), 0).sendToTarget(); // 更新进度
				}
				fos.close();
				is.close();
				// A cancelled download is not installed; cancelUpdate's caller resets the panel.
				if (downloading) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 以新的任务打开
					intent.setDataAndType(Uri.fromFile(apk), AppNavigator.APK_CONTENT_TYPE);
					startActivity(intent);
					handler.sendEmptyMessage(4657);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, such as a failed connection, read or write, ends the download and
				// reports 4656.
				handler.sendEmptyMessage(4656); // 更新失败
			}
		}
	}
}
