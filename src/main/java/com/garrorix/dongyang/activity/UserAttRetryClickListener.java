package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.R;

//重试访问
final class UserAttRetryClickListener implements View.OnClickListener {
	/**
	 * Holds the failed task only to reach its activity and retry the same start index.
	 */
	final UserAttActivity.MerchantLoadTask holder;
	UserAttRetryClickListener(UserAttActivity.MerchantLoadTask parent) {
		this.holder = parent;
	}

	@Override
	public final void onClick(View v) {
		// Same state changes as a scroll-triggered load, so the footer and busy flags agree either
		// way.
		holder.activity.footerState = 2;
		holder.activity.footerText.setText(R.string.load_more);
		holder.activity.footerProgress.setVisibility(View.VISIBLE);
		holder.activity.loading = true;	//正在访问网络的标志
		holder.activity.loadMode = 3;		//繁忙状态
		holder.activity.new MerchantLoadTask().execute(holder.activity.loadedCount);
	}
}
