/*
 * Handles the About screen's update button by reading the shared update flag at click time. When
 * the flag is set, it builds a centred, padded message view and shows it in a two-button dialog.
 * Otherwise it shows a toast saying the app is already the latest version.
 */
package com.garrorix.dongyang.activity;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;

final class AboutUpdateListener implements View.OnClickListener {
	final AboutActivity aboutActivity;
	AboutUpdateListener(AboutActivity activity){
		aboutActivity = activity;
	}
	public final void onClick(View v) {
		if (AppNavigator.hasUpdate) {
			TextView messageText = new TextView(aboutActivity);						
			messageText.setText(aboutActivity.getString(R.string.update_prompt));
			messageText.setGravity(Gravity.CENTER);
			messageText.setPadding(10, 10, 10, 30);
			messageText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			messageText.setTextAppearance(aboutActivity, R.style.TextAppear_Theme_Size17_white);		
			
			// The positive button is labelled for later and gets the do-nothing style listener.
			// The negative button is labelled for downloading now.
			new AlertDialog.Builder(aboutActivity)
			.setView(messageText)
			.setPositiveButton("以后再说", new NoOpDialogListener(this))
			.setNegativeButton("马上下载", new MessageDialogOkListener(this))
			.show();
		}
		else {
			AppNavigator.INSTANCE.showToast("当前已是最新版本");	
		}
	}	
};
