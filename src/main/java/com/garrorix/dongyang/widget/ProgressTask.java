/*
 * Base task that can show an indeterminate, user-cancelable progress dialog with a title and
 * message while it runs. Cancelling the dialog cancels the task through TaskCancelListener, and
 * onPostExecute dismisses the dialog if it is showing. doInBackground returns null here, so
 * subclasses supply the work.
 */
package com.garrorix.dongyang.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class ProgressTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	private Context context;
	private ProgressDialog progressDialog;
	private boolean showProgress;
	private String title;
	private String message;

	public ProgressTask(Context context, boolean showProgress, String title, String message) {
		this.context = context;
		this.showProgress = showProgress;
		this.title = title;
		this.message = message;
		// A dialog exists even when none is shown, so onPostExecute can call isShowing without a
		// null check.
		this.progressDialog = new ProgressDialog(context);
	}

	public ProgressTask(Context context) {
		this.context = context;
		this.showProgress = false;
		this.title = "";
		this.message = "";
		this.progressDialog = new ProgressDialog(context);
	}

	@Override
	protected void onPreExecute() {
		if (showProgress)
			progressDialog = ProgressDialog.show(context, title, message, true, true, new TaskCancelListener(this));
	}

	@Override
	protected Result doInBackground(Params... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Result result) {
		if (progressDialog.isShowing())
			progressDialog.dismiss();
	}

	@Override
	protected void onCancelled() {
	}

}
