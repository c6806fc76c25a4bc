/*
 * Lets the signed-in user change their password. onCreate binds the three password fields and the
 * clear and submit controls, and hands the confirm field's editor actions to a shared listener.
 * ChangePwdTask sends two strings for the current user ID off the UI thread, then reports the
 * returned state code. On success it closes the screen; on failure it shows a toast.
 */
package com.garrorix.dongyang.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.widget.ProgressTask;
import com.garrorix.zkxlib.api.ApiClient;
import com.garrorix.zkxlib.beans.StateCode;

public class ChangePwdActivity extends ExActivity {

    private TextView submitButton;
    private ImageView clearButton;
    EditText oldPwdEdit, newPwdEdit, confirmPwdEdit;

    /**
     * Kept in a field and attached only to the confirm field in onCreate.
     */
    private TextView.OnEditorActionListener editorActionListener = new ChangePwdEditorListener(this);

    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwd_change);

        oldPwdEdit = (EditText) findViewById(R.id.etOldPwd);
        newPwdEdit = (EditText) findViewById(R.id.etNewPwd);
        confirmPwdEdit = (EditText) findViewById(R.id.etNewPwdAgain);
        submitButton = (TextView) findViewById (R.id.btnPwdSure);
        clearButton = (ImageView)findViewById(R.id.clearStr);

        this.clearButton.setOnClickListener(new ClearClickListener(this));

        this.submitButton.setOnClickListener(new SubmitClickListener(this));

        // An editor action such as the keyboard's done key on the last field goes to this
        // listener, not only a tap on submit.
        this.confirmPwdEdit.setOnEditorActionListener(editorActionListener);
    }

    final class ChangePwdTask extends ProgressTask {

        public ChangePwdTask(Context ctx) {
            super(ctx, true, "", "");
        }

        protected final Object doInBackground(Object[] params) {
            // params must really be a String[] with at least two entries: pwds[0] and pwds[1]
            // become the second and third arguments of changePassword, after the user ID.
            final String[] pwds = (String[]) params;
            return ApiClient.changePassword(AppNavigator.INSTANCE.getUser().userID, pwds[0], pwds[1]);
        }

        protected final void onPostExecute(Object result) {
            StateCode stateCode = (StateCode) result;
            // The base class gets the result first, before any toast or finish below.
            super.onPostExecute(stateCode);
            // Only code 1 counts as success. A null result or any other code prefers the server's
            // non-empty msg and otherwise falls back to a fixed failure text.
            if (stateCode == null || 1 != stateCode.code) {
                if (stateCode != null && stateCode.msg != null && !"".equals(stateCode.msg)) {
                    AppNavigator.INSTANCE.showToast(stateCode.msg);
                } else {
                    AppNavigator.INSTANCE.showToast("密码修改失败");
                }
            } else {
                // The toast is built from the application context, so it does not depend on this
                // activity, which finish() closes right after.
                Toast.makeText(ChangePwdActivity.this.getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                ChangePwdActivity.this.finish();
            }
        }
    }

}
