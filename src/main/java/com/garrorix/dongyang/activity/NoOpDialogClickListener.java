/*
 * A dialog button handler whose onClick is empty. The stored owner is not read.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	final UpdateDialogClickListener owner;
	NoOpDialogClickListener(UpdateDialogClickListener owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
