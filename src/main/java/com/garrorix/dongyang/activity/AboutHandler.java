/*
 * Turns message codes into UI changes on the about screen. 512 fills up to four partner image
 * views from the icon cache. 4661 shows the update panel and starts the download thread, 4662
 * shows a download percent, and 4656 and 4657 hide the panel and reset it to zero. Only 4656 also
 * shows a network error toast.
 */
package com.garrorix.dongyang.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.Partner;

final class AboutHandler extends Handler {
	final AboutActivity activity;

	AboutHandler(final AboutActivity aboutActivity) {
		this.activity = aboutActivity;

	}

	public final void handleMessage(Message msg) {// 处理消息
		if (msg.what == 512) { // 合作商家图片已加载
			try {
				final int m = activity.iconCache.size();
				for (int i = 0; i < m; i++) {
					// The loop runs to the cache size, but only indexes below four are applied.
					// Each image is looked up by the partner's ico field turned into a string.
					if (i < 4) {
						activity.partnerImages.get(i).setImageBitmap(
								activity.iconCache.get(activity.partners.get(i).ico + ""));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (msg.what == 4661) { // 如果是4661就做为开始下载的标志
			activity.updateLayout.setVisibility(ImageView.VISIBLE);
			activity.new DownloadThread().start();
		} else if (msg.what == 4662) { // 如果是4662就做为下载进度
			try {
				// arg1 carries the percent and is used both as label text and as the bar value.
				int p = msg.arg1;
				activity.updateInfoText.setText(p + "%");
				activity.progressBar.setProgress(p);
			} catch (Exception e) {
				Log.i("sean", "-iHandler---------------" + e.toString());
			}
		} else if (msg.what == 4656) {// 如果是4656则是网络问题造成的终止下载
			activity.updateLayout.setVisibility(ImageView.GONE);
			activity.updateInfoText.setText("0%");
			activity.progressBar.setProgress(0);
			AppNavigator.INSTANCE.showToast("网络出错，停止更新\u3000\u3000\u3000", new Object[0]);
		} else if (msg.what == 4657) {
			activity.updateLayout.setVisibility(ImageView.GONE);
			activity.updateInfoText.setText("0%");
			activity.progressBar.setProgress(0);
		}
	}

}
