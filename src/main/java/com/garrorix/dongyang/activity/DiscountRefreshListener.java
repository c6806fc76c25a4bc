/*
 * Keeps a reference to the discount activity, typed as the pull-to-refresh list's refresh
 * listener.
 */
package com.garrorix.dongyang.activity;

import com.garrorix.dongyang.widget.PullToRefreshListView.OnListRefreshListener;

final class DiscountRefreshListener implements OnListRefreshListener {
	final DiscountActivity discountActivity;
	DiscountRefreshListener(DiscountActivity activity){
		discountActivity = activity;
	}
};
