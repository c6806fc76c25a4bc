/*
 * Reads the password from the EditText stored as the clicked view's tag and saves it, trimmed, in
 * view.pendingTitle. It passes the value on to PasswordConfirmListener only when it is exactly
 * five digits; otherwise it shows a toast.
 */
package com.garrorix.dongyang.NWKit.com.nwkit;

import android.view.View;
import android.widget.EditText;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.util.InputValidator;

final class PasswordClickListener implements View.OnClickListener
{
    PasswordClickListener(NWView nwView) {
        this.view = nwView;
    }

    @Override
    public final void onClick(View v)
    {
        // The clicked view must carry the EditText as its tag, or this cast throws
        // ClassCastException.
        EditText passwordEdit = (EditText)v.getTag();
        view.pendingTitle = passwordEdit.getText().toString().trim();
        InputValidator.getInstance();
        // Only exactly 5 digits are accepted; pendingTitle is trimmed first.
        if (!InputValidator.isDigitsInRange(5, 5, view.pendingTitle))
        {
            AppNavigator.showToast("\u786e\u8ba4\u5bc6\u7801\u4e3a5\u4f4d\u6570\u5b57", new Object[0]);
        }
        else new PasswordConfirmListener(this).onClick(view.passwordDialog, -1);
    }

    final NWView view;
}
