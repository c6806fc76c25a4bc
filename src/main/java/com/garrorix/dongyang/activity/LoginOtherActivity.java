/*
 * Account login screen for one site. onCreate reads siteID and siteName from the intent extras,
 * falling back to 0 and a fixed title, then shows the title and wires the fast-login button and
 * the password field's editor action. ManualLoginTask sends the device id, the current user's
 * city, the site id, the entered hand number and password, and the coordinates through
 * ApiClient.login. It then passes the User to onLoginSuccess with this screen as origin, along
 * with the site id and name.
 */
package com.garrorix.dongyang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.util.LocationHolder;
import com.garrorix.dongyang.widget.LoadingTask;
import com.garrorix.zkxlib.api.ApiClient;
import com.garrorix.zkxlib.beans.User;

/**
 * 登录
 */
public class LoginOtherActivity extends ExActivity{

    EditText handNoEdit;
    EditText passwordEdit;
    /**
     * ManualLoginTask reads these fields, not the EditTexts, so they must hold the entered values
     * before the task runs.
     */
    String inputHandNo;
    String inputPassword;
    private TextView fastLoginButton;
    private TextView loginTitle;
    private int siteId = 0;
    private String siteName = "东阳哄登录";


    private TextView.OnEditorActionListener editorActionListener = new KeyboardHideEditorListener(this);

    @Override
    public void onCreate(Bundle savedInstanceContext) {
        super.onCreate(savedInstanceContext);
        setContentView(R.layout.login_other);

        Bundle data = getIntent().getExtras();
        if (data != null) {
            siteId = data.getInt("siteID");
            // If extras exist but lack siteName, getString returns null and replaces the default
            // title; a missing siteID likewise reads as 0.
            siteName = data.getString("siteName");
        }

        fastLoginButton = (TextView) findViewById(R.id.btnFastLogin);
        loginTitle = (TextView) findViewById(R.id.tvLoginStr);
        handNoEdit = (EditText) findViewById(R.id.etLoginHandNo);
        passwordEdit = (EditText) findViewById(R.id.etLoginPassword);

        loginTitle.setText(siteName);
        fastLoginButton.setOnClickListener(new LoginClickListener(this));
        passwordEdit.setOnEditorActionListener(editorActionListener);
    }

    final class ManualLoginTask extends LoadingTask {

        @Override
        public final Object doInBackground(Object... args) {
            String duid = AppNavigator.DUID;
            // getUser() must return a user here, because its cityID is read directly.
            int cityID = AppNavigator.INSTANCE.getUser().cityID;

            // Unlike the guest login, missing location is sent as 0 rather than left out.
            return ApiClient.login(duid, cityID, siteId,
                    inputHandNo, inputPassword,
                    LocationHolder.lastLocation == null ? 0 : LocationHolder.lastLocation.getLongitude(), LocationHolder.lastLocation == null ? 0 : LocationHolder.lastLocation.getLatitude());
        }

        public ManualLoginTask(Activity context) {
            super(context);
        }

        @Override
        public final void onResult(Object user) {
            User u = (User) user;
            Bundle bundle = new Bundle();
            bundle.putInt("fromAct", AppNavigator.ACTIVITY_IDX_LOGIN_OTHER);

            // Unlike the guest and credential logins on the home screen, the chosen site's id and
            // name are passed on here.
            AppNavigator.INSTANCE.onLoginSuccess(u, bundle, siteId, siteName);
        }
    }
}
