/*
 * Puts a downloaded topic logo into its row: for code 4656 it finds the view tagged "rl_ico" plus
 * the index carried in obj, then sets its ivLogo from bitmapCache and hides that row's loading
 * bar.
 */
package com.garrorix.dongyang.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.garrorix.dongyang.R;

final class TopicLogoHandler extends Handler {
	final TopicActivity activity;
	TopicLogoHandler(TopicActivity parent) {
		this.activity = parent;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			switch(msg.what){
			case 3552+1104:
				int index = (Integer) msg.obj;
				RelativeLayout rl = (RelativeLayout) activity.contentLayer.findViewWithTag("rl_ico" + index);
				// A row that is not found, or that has no ivLogo, is skipped without error;
				// exceptions are logged, and the base handler still runs.
				if (rl != null) {
					ImageView img = (ImageView) rl.findViewById(R.id.ivLogo);
					if (img != null) {
						img.setImageBitmap(activity.bitmapCache.get("index_"+index));
						ProgressBar pb = (ProgressBar) rl.findViewById(R.id.loadingBar);
						pb.setVisibility(View.GONE);
					}
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("error.merchantBrandDetail", e.toString()+"");
		}
		super.handleMessage(msg);
	}
}
