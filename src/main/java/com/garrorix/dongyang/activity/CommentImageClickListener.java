/*
 * Shows one comment's pictures full-screen. It copies that comment's urls and text into the
 * activity, opens a dialog around a new headerView, and then posts 4659 so the handler fills the
 * gallery.
 */
package com.garrorix.dongyang.activity;

import android.app.Dialog;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.garrorix.dongyang.R;

import java.util.ArrayList;

final class CommentImageClickListener implements View.OnClickListener {
	final MerchantDetailPCActivity activity;
	CommentImageClickListener(MerchantDetailPCActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The view tag must hold the comment id as a number, or Integer.valueOf throws. With no
		// matching comment, pictureMaps stays empty and extraText stays "".
		int currentCommentId = Integer.valueOf(v.getTag().toString());
		int commentSize = activity.comments.size();
		activity.pictureMaps = new ArrayList<String>();
		activity.extraText = "";
		for(int i=0; i<commentSize; i++){
			if(activity.comments.get(i).id!=currentCommentId) {
				continue;
			}
			// Only the first comment with this id is used; an imgUrls value of "a.jpg,b.jpg" adds
			// two urls.
			String[] imgUrls = activity.comments.get(i).imgUrls.split(",");
			activity.extraText = activity.comments.get(i).content;
			for(String imgUrl : imgUrls){
				activity.pictureMaps.add(imgUrl);//多张图片
			}
			break;
		}
		activity.headerView = LayoutInflater.from(activity).inflate(R.layout.cell_store_big_img, null);
		activity.loadingDialog = new Dialog(activity, R.style.Dialog_Fullscreen);
		activity.loadingDialog.setContentView(activity.headerView);
		activity.loadingDialog.show();
		// Code 4659 tells the handler to build the gallery from pictureMaps.
		Message msg = new Message();
		msg.what = 4659;
		activity.handler.sendMessage(msg);
	}

}
