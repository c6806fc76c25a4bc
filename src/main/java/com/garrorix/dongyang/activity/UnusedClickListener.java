/*
 * A click handler with an empty body. onClick does not read the stored activity.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class UnusedClickListener implements View.OnClickListener {
	final MyInfoActivity activity;
	UnusedClickListener(MyInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		//No-op
	}

}
