/*
 * Click handler that switches the map screen's paint view between visible and gone.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class ToggleViewClickListener implements View.OnClickListener {

	final MapFindActivity mapFindActivity;

	ToggleViewClickListener(MapFindActivity mapFindActivity) {
		this.mapFindActivity = mapFindActivity;
	}

	@Override
	public final void onClick(View view) {

		// Only GONE counts as hidden, so an INVISIBLE view is switched to GONE.
		if (View.GONE == mapFindActivity.paintView.getVisibility()) {
			mapFindActivity.paintView.setVisibility(View.VISIBLE);
		}
		else {
			mapFindActivity.paintView.setVisibility(View.GONE);
		}
	}

}
