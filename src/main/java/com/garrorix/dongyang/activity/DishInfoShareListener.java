/*
 * Shares the dish through the shared social service. It initialises the service on first use and
 * sets the dish name as the text. It attaches the loaded bitmap, or clears the media when none has
 * loaded, then opens the share panel.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.share.ShareHelper;
import com.umeng.socialize.media.UMImage;

final class DishInfoShareListener implements View.OnClickListener {
	final DishInfoActivity dishInfoActivity;
	DishInfoShareListener(DishInfoActivity activity){
		dishInfoActivity = activity;
	}
	public final void onClick(View v) {
		if (ShareHelper.socialService == null) {
			ShareHelper.init(dishInfoActivity);
		}
		ShareHelper.socialService.setShareContent(dishInfoActivity.dish.name);
		if (dishInfoActivity.dishBitmap == null) {
			ShareHelper.socialService.setShareMedia(null);
		}
		else {
			ShareHelper.socialService.setShareMedia(new UMImage(dishInfoActivity, dishInfoActivity.dishBitmap));
		}
        ShareHelper.socialService.openShare(dishInfoActivity, false);
	}
};
