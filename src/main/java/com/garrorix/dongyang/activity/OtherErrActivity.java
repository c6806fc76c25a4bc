/*
 * Sends an error report for the object named by the launching intent's merID, objType and objName,
 * together with the typed content and phone and the user's id and city, through
 * ApiClient.sendFeedback on a background task, then shows a success or failure toast and closes
 * the screen.
 */
package com.garrorix.dongyang.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.api.ApiClient;
import com.garrorix.zkxlib.beans.StateCode;

public class OtherErrActivity extends ExActivity {

	private int merchantId;
	private int objType;
	private String objName = "";
	
	EditText contentEdit;
	EditText phoneEdit;
	private TextView submitButton;
	String content;
	String phone;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.other_error);
		Bundle bundle = this.getIntent().getExtras();
		// Without extras, merchantId and objType stay 0 and objName stays empty; with extras, a
		// missing objName key makes Bundle.getString return null.
		if (bundle != null) {
			this.merchantId = bundle.getInt("merID");
			this.objType = bundle.getInt("objType");
			this.objName = bundle.getString("objName");
		}
		this.contentEdit = (EditText) this.findViewById(R.id.etErrorContent);
		this.phoneEdit = (EditText) this.findViewById(R.id.etErrorEmail);
		this.submitButton = (TextView) this.findViewById(R.id.tvErrorCommit);
		this.submitButton.setOnClickListener(new OtherErrSubmitListener(this));
	}

	/**
	 * This is a raw AsyncTask, so its params and result are plain Object, and onPostExecute casts
	 * the result back to StateCode.
	 */
	final class OtherErrSubmitTask extends AsyncTask {
		OtherErrSubmitTask() {
		}

		@Override
		protected final void onPreExecute() {
		}

		@Override
		protected final Object doInBackground(Object... params) {
			// content and phone are read from the activity fields, so they must be set before the
			// task is executed.
			StateCode result = ApiClient.sendFeedback(AppNavigator.INSTANCE.getUser().userID,
							AppNavigator.INSTANCE.getUser().cityID, OtherErrActivity.this.merchantId,
							OtherErrActivity.this.objType,
							OtherErrActivity.this.objName, OtherErrActivity.this.content,
							OtherErrActivity.this.phone);
			return result;
		}

		@Override
		protected final void onPostExecute(Object result) {
			StateCode value = (StateCode) result;
			if ((value != null) && (1 == value.code)) {
				AppNavigator.showToast("提交成功", new Object[0]);
			} else {
				AppNavigator.showToast("提交失败", new Object[0]);
			}
			// Finishes in both cases, so a failed submission also closes the screen and discards
			// what was typed.
			OtherErrActivity.this.finish();
		}
	}
}
