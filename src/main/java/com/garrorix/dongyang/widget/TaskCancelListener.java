/*
 * Cancels the owning ProgressTask when its progress dialog is cancelled, interrupting the
 * background thread if it is running.
 */
package com.garrorix.dongyang.widget;

import android.content.DialogInterface;

final class TaskCancelListener
    implements DialogInterface.OnCancelListener
{

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        task.cancel(true);
    }

    final ProgressTask task;

    TaskCancelListener(ProgressTask task)
    {
        this.task = task;
    }
}
