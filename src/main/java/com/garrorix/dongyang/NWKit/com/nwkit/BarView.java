package com.garrorix.dongyang.NWKit.com.nwkit;

import android.view.View;

/**
 * A top or bottom bar of NWView, built by BarFactory.
 */
public interface BarView {

	/**
	 * The bar's root view, for NWView to place on the page.
	 */
	View getView();

	/**
	 * Favourite state (merchant bar) or title (top bar) of the page's object.
	 */
	void onFavStateChanged(int state, String param);
}
