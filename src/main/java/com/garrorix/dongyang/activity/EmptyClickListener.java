/*
 * Gives a view a click handler that does nothing. onClick does not read the stored activity.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
	final MyInfoActivity activity;
	EmptyClickListener(MyInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		//no-op
	}

}
