/*
 * Builds the full-screen picture views for the merchant screen from message codes. 4657 shows the
 * merchant pictures at pendingIndex, 4659 shows one comment's pictures with its text, 4674 opens a
 * dialog and forwards its url list as 4675, 4675 fills the gallery from that list, and 4663
 * scrolls the page. The gallery cases read headerView, so the sender must inflate it first.
 * Exceptions are logged and swallowed.
 */
package com.garrorix.dongyang.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Gallery;
import android.widget.ScrollView;

import com.garrorix.dongyang.R;
import com.garrorix.dongyang.adapter.MerchantPicAdapter;
import com.garrorix.zkxlib.beans.MerchantPic;

final class BigImageHandler extends Handler {
	final MerchantDetailPCActivity activity;
	BigImageHandler(MerchantDetailPCActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		try{
			switch(msg.what){
			case 4657:
				Gallery gallery = (Gallery) activity.headerView.findViewById(R.id.gallery);
				MerchantPicAdapter adapter = new MerchantPicAdapter(activity);
				adapter.setItems(activity.pictures);
				gallery.setAdapter(adapter);
				// pendingIndex must already be set by the click listener that sent 4657.
				gallery.setSelection(activity.pendingIndex);
				break;
			case 4659:
				gallery = (Gallery) activity.headerView.findViewById(R.id.gallery);
				adapter = new MerchantPicAdapter(activity);
				int commentImageSize = activity.pictureMaps.size();
				MerchantPic[] commentImages = new MerchantPic[commentImageSize];
				// Each comment image gets its list position as id and the same comment text as
				// intro. An empty pictureMaps gives an empty gallery.
				for(int j=0; j<commentImageSize; j++){
					MerchantPic mp = new MerchantPic();
					mp.id = j;
					mp.url = activity.pictureMaps.get(j).toString();
					mp.intro = activity.extraText;
					commentImages[j] = mp;
				}
				adapter.setItemsArray(commentImages);
				gallery.setAdapter(adapter);
				break;
			case 4663:
				// An arg2 of 1 jumps to the top; any other value smooth-scrolls to the y offset in
				// arg1, for example arg1 = 300 scrolls to 300 pixels.
				if (msg.arg2 == 1) {
					activity.scrollView.fullScroll(ScrollView.FOCUS_UP);
				}else {
					activity.scrollView.smoothScrollTo(0, msg.arg1);
				}
				break;
			case 4674:
				// The new layout replaces headerView, so 4675 fills this dialog, not an
				// earlier one.
				activity.headerView = LayoutInflater.from(activity).inflate(R.layout.cell_store_big_img, null);
				Dialog commentDia = new Dialog(activity, R.style.Dialog_Fullscreen);
				commentDia.setContentView(activity.headerView);
				commentDia.show();
				Message dummyMsg = new Message();
				dummyMsg.what = 4675;
				dummyMsg.obj = msg.obj;
				activity.handler.sendMessage(dummyMsg);
				break;
			case 4675:
				String imgUrlArray = (String)msg.obj;
				// msg.obj must be a String. For example, "a.jpg,b.jpg" gives two pictures with ids
				// 0 and 1 and no intro, while a null obj throws and is only logged.
				String[] img = imgUrlArray.split(",");
				int size = img.length;
				MerchantPic[] mps = new MerchantPic[size];
				for(int i =0; i<size; i++){
					MerchantPic mp = new MerchantPic();
					mp.id = i;
					mp.url = img[i].toString();
					mps[i] = mp;
				}
				gallery = (Gallery) activity.headerView.findViewById(R.id.gallery);
				adapter = new MerchantPicAdapter(activity);
				adapter.setItemsArray(mps);
				gallery.setAdapter(adapter);
				break;
			}
		}catch(Exception e){
			Log.e("appdev", "handleMessage.error：" + e.toString());
		}
		// Reached for every code, including after a caught exception.
		super.handleMessage(msg);
	}

}
