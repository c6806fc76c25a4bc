/*
 * Cancels the owning LoadingTask when its loading dialog is cancelled, interrupting the background
 * thread if it is running.
 */
package com.garrorix.dongyang.widget;

import android.content.DialogInterface;

final class LoadingCancelListener
    implements DialogInterface.OnCancelListener
{

    @Override
    public final void onCancel(DialogInterface dialogInterface)
    {
        task.cancel(true);
    }

    final LoadingTask task;

    LoadingCancelListener(LoadingTask task)
    {
        this.task = task;
    }
}
