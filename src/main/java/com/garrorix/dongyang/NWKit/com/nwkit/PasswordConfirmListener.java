package com.garrorix.dongyang.NWKit.com.nwkit;

import android.content.DialogInterface;

import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;

/**
 * Starts password verification with the pendingTitle stored by PasswordClickListener.
 */
final class PasswordConfirmListener implements DialogInterface.OnClickListener
{
    final PasswordClickListener passwordClick;

    PasswordConfirmListener(PasswordClickListener click) {
        this.passwordClick = click;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Empty input shows a hint instead of starting a task.
        if ("".equals(passwordClick.view.pendingTitle))
        {
            AppNavigator.showToast(passwordClick.view.getString(R.string.input_pwd_hint), new Object[0]);
        }
        else
        {
            // dialog and which are unused; the caller passes passwordDialog and
            // -1.
            passwordClick.view.new PasswordConfirmTask(passwordClick.view).execute(new String[] { passwordClick.view.pendingTitle });
        }
    }
}
