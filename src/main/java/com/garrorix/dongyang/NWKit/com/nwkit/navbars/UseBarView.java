/*
 * Builds a bottom bar with a single use button from uc_bottom3_view. A tap sends a message code to
 * the handler of the activity stored at the web-mix index of AppNavigator's activity list, and
 * does nothing when none is stored there. Call build before getView.
 */
package com.garrorix.dongyang.NWKit.com.nwkit.navbars;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garrorix.dongyang.NWKit.com.nwkit.BarView;
import com.garrorix.dongyang.NWKit.com.nwkit.ContextProvider;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.activity.ExActivity;
import com.garrorix.dongyang.util.AppNavigator;

public final class UseBarView implements View.OnClickListener, BarView{

    ContextProvider host;
    View rootView;


    /**
     * This bar has no favourite control, so the callback is empty.
     */
    @Override
    public void onFavStateChanged(int state, String param) {
    }


    public BarView build(ContextProvider host) {
        this.host = host;
        // Inflated with a null parent, so the caller attaches the returned view.
        rootView = LayoutInflater.from(host.getContext()).inflate(R.layout.uc_bottom3_view, null);


        LinearLayout btnUse = (LinearLayout) rootView.findViewById(R.id.btnUCUse);


        btnUse.setOnClickListener(this);

        return this;
    }

    @Override
    public View getView(){
        return rootView;
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnUCUse:
                // The activity is looked up again on each tap rather than cached.
                ExActivity cur =  (ExActivity)AppNavigator.INSTANCE.iAllActi.get(AppNavigator.ACTIVITY_IDX_WEB_MIX);
                if (cur != null) {
                    Message m = new Message();
                    m.what = 4677;
                    cur.handler.sendMessage(m);
                }

                break;
        }

    }


}
