/*
 * Runs background work behind an optional indeterminate loading dialog and sends the outcome
 * either to onResult or to a failure toast. Subclasses implement doInBackground and onResult. An
 * ApiException published as progress shows its message, cancels the task and closes the dialog,
 * and onCancelled then shows the failure toast. A non-null result goes to onResult after the
 * dialog closes, while null shows the failure toast.
 */
package com.garrorix.dongyang.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.ApiException;

/**
 * Task with a loading dialog. Errors arrive as ApiException progress updates, and a null result
 * counts as a load failure.
 */
public abstract class LoadingTask<Input, Result> extends AsyncTask<Input, ApiException, Result> {
	protected Activity activity;
	private ProgressDialog progressDialog;
	private int loadingMessageId;
	private int failMessageId;
	private boolean showDialog = true;

	public LoadingTask(Activity activity) {
		this.activity = activity;
		loadingMessageId = R.string.loading;
		failMessageId = R.string.load_fail;
		this.showDialog = true;
	}

	public LoadingTask(Activity activity, boolean showDialog) {
		this.activity = activity;
		loadingMessageId = R.string.loading;
		failMessageId = R.string.load_fail;
		this.showDialog = showDialog;
	}

	@Override
	public abstract Result doInBackground(Input... input);

	public abstract void onResult(Result r);

	@Override
	protected void onProgressUpdate(ApiException... progress) {
		Toast.makeText(activity, progress[0].getMessage(), Toast.LENGTH_LONG).show();
		// Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so the failure
		// toast follows the error message.
		cancel(true);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onProgressUpdate(progress);
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		showLoadFailure();
	}

	@Override
	public void onPreExecute() {
		if (showDialog) {
			String loading = activity.getString(loadingMessageId);
			// Indeterminate and not cancelable by the user; the listener cancels this task if the
			// dialog is cancelled.
			progressDialog = ProgressDialog.show(activity, "", loading, true, false, new LoadingCancelListener(this));
		}
		super.onPreExecute();
	}

	@Override
	public void onPostExecute(Result result) {
		super.onPostExecute(result);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (result != null) {
			onResult(result);
		} else
			showLoadFailure();
	}

	private void showLoadFailure() {
		Toast.makeText(activity, failMessageId, 2000).show();
	}
}
