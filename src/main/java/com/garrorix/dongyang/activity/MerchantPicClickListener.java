/*
 * Opens the merchant pictures full-screen at the one tapped. It finds the tag url's position in
 * pictures, shows a dialog around a fresh headerView, and posts 4657, whose handler selects
 * pendingIndex.
 */
package com.garrorix.dongyang.activity;

import android.app.Dialog;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.beans.MerchantPic;

final class MerchantPicClickListener implements View.OnClickListener {
	final MerchantDetailPCActivity activity;
	MerchantPicClickListener(MerchantDetailPCActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String currentImgUrl = (String)v.getTag();
		// If no url matches, pendingIndex keeps its previous value.
		int picSize = activity.pictures.size();
		// The first picture whose url equals the tag wins. For a tag matching pictures[2],
		// pendingIndex becomes 2.
		for(int i=0; i<picSize; i++) {
			MerchantPic mp = activity.pictures.get(i);
			if (mp.url.equals(currentImgUrl)){
				activity.pendingIndex = i;
				break;
			}
		}
		activity.headerView = LayoutInflater.from(activity).inflate(R.layout.cell_store_big_img, null);
		activity.loadingDialog = new Dialog(activity, R.style.Dialog_Fullscreen);
		activity.loadingDialog.setContentView(activity.headerView);
		activity.loadingDialog.show();
		Message msg = new Message();
		msg.what = 4657;
		activity.handler.sendMessage(msg);

	}

}
