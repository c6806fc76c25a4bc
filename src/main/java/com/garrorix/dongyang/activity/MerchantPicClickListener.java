package com.garrorix.dongyang.activity;

import android.app.Dialog;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.beans.MerchantPic;

/**
 * Opens the fullscreen gallery at the picture whose url matches the tapped view's tag.
 */
final class MerchantPicClickListener implements View.OnClickListener {
	final MerchantDetailPCActivity activity;
	MerchantPicClickListener(MerchantDetailPCActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String currentImgUrl = (String)v.getTag();
		// If no url matches, picIndex keeps its previous value.
		int picSize = activity.pics.size();
		for(int i=0; i<picSize; i++) {
			MerchantPic mp = activity.pics.get(i);
			if (mp.url.equals(currentImgUrl)){
				activity.picIndex = i;
				break;
			}
		}
		activity.bigImageLayout = LayoutInflater.from(activity).inflate(R.layout.cell_store_big_img, null);
		activity.dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
		activity.dialog.setContentView(activity.bigImageLayout);
		activity.dialog.show();
		// The gallery is filled by the handler under code 4657 after the dialog layout exists.
		Message msg = new Message();
		msg.what = 4657;
		activity.handler.sendMessage(msg);

	}

}
