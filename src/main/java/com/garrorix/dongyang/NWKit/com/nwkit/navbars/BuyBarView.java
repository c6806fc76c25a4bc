/*
 * Builds a bottom bar with buy and use buttons from the uc_bottom2_view layout, and turns each tap
 * into a message code sent to the handler of the activity stored at the web-mix index of
 * AppNavigator's activity list. Call build before getView, because getView returns the view that
 * build inflated. If no activity is stored at that index, a tap does nothing.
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

public final class BuyBarView implements View.OnClickListener, BarView{

    ContextProvider host;
    View rootView;


    /**
     * This bar has no favourite control, so it ignores this callback.
     */
    @Override
    public void onFavStateChanged(int state, String param) {
    }


    public BarView build(ContextProvider host) {
        this.host = host;
        // Inflated with a null parent, so the caller must attach the returned view to a container
        // itself.
        rootView = LayoutInflater.from(host.getContext()).inflate(R.layout.uc_bottom2_view, null);

        LinearLayout btnBuy = (LinearLayout) rootView.findViewById(R.id.btnUCBuy);
        LinearLayout btnUse = (LinearLayout) rootView.findViewById(R.id.btnUCUse);

        btnBuy.setOnClickListener(this);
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
            case R.id.btnUCBuy:
                // The activity is looked up again on each tap, so the message goes to whichever
                // activity is stored at that index at that moment.
                ExActivity cur = (ExActivity)AppNavigator.INSTANCE.iAllActi.get(AppNavigator.ACTIVITY_IDX_WEB_MIX);
                if (cur != null) {
                    Message m = new Message();
                    m.what = 4678;
                    cur.handler.sendMessage(m);
                }

                break;
            case R.id.btnUCUse:
                cur = (ExActivity) AppNavigator.INSTANCE.iAllActi.get(AppNavigator.ACTIVITY_IDX_WEB_MIX);
                if (cur != null) {
                    Message m = new Message();
                    m.what = 4677;
                    cur.handler.sendMessage(m);
                }

                break;
        }

    }


}
