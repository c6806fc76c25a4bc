/*
 * On any popup dismissal, both tab arrows return to downmore_icon and the cover is hidden; the
 * dropdown listeners dismiss first and then set the active icon.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.garrorix.dongyang.R;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
	final MerMenuActivity activity;

	PopupDismissListener(MerMenuActivity merMenuActivity) {
		this.activity = merMenuActivity;
	}

	@Override
	public void onDismiss() {
		activity.tabOne.getChildAt(1)
				.setBackgroundResource(R.drawable.downmore_icon);
		activity.tabTwo.getChildAt(1)
				.setBackgroundResource(R.drawable.downmore_icon);
		activity.popupCover.setVisibility(View.GONE);
	}
}
