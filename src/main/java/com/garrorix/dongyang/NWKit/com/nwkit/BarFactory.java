package com.garrorix.dongyang.NWKit.com.nwkit;

import com.garrorix.dongyang.NWKit.com.nwkit.navbars.MerchantBarView;
import com.garrorix.dongyang.NWKit.com.nwkit.navbars.BuyBarView;
import com.garrorix.dongyang.NWKit.com.nwkit.navbars.TopBarView;
import com.garrorix.dongyang.NWKit.com.nwkit.navbars.UseBarView;
import com.garrorix.dongyang.util.AppNavigator;

import java.util.HashMap;

/**
 * Builds the bar that a topbar/bottombar code of the URL hash names.
 */
final class BarFactory {

	// code -> 0 标题栏, 1 商户栏（电话、地图、收藏）, 2 购买栏, 3 使用栏
	private static HashMap<Integer, Integer> kinds;

	/**
	 * Must run before create, which reads kinds without a null check; later calls leave the table
	 * as it is.
	 */
	static void init() {
		if (kinds == null) {
			kinds = new HashMap<Integer, Integer>();
			kinds.put(AppNavigator.TOP_SHOW, 0);
			kinds.put(AppNavigator.TOP_SHOW2, 0);
			kinds.put(AppNavigator.FOOTER_SHOW, 1);
			kinds.put(AppNavigator.FOOTER_SHOW2, 2);
			kinds.put(AppNavigator.FOOTER_SHOW3, 3);
			kinds.put(AppNavigator.FOOTER_SHOW5, 3);
		}
	}

	/**
	 * Returns null for a code with no bar (a used or expired coupon, 2004 and 2006).
	 */
	static BarView create(ContextProvider host, int code, HashMap<String, Object> params) {
		Integer kind = kinds.get(code);
		if (kind == null) {
			return null;
		}
		switch (kind) {
		case 0:
			// Only the title bar gets the code, because TOP_SHOW and TOP_SHOW2 share this kind.
			return new TopBarView().build(host, code, params);
		case 1:
			return new MerchantBarView().build(host, params);
		case 2:
			return new BuyBarView().build(host);
		// Kind 3 covers both FOOTER_SHOW3 and FOOTER_SHOW5.
		default:
			return new UseBarView().build(host);
		}
	}
}
