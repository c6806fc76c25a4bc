/*
 * Builds a bottom bar with telephone, location and favourite buttons. Telephone and location taps
 * send message codes to the handler of the web-mix activity. A favourite tap runs FavouriteTask,
 * which uses favState to choose between an add request (L.1.4) and a remove request (L.1.5), then
 * reads the StateCode reply. Only a success reply flips favState and redraws the icon through
 * onFavStateChanged. Call build first, because it sets extras, which the task reads, and favIcon,
 * which the callback draws into.
 */
package com.garrorix.dongyang.NWKit.com.nwkit.navbars;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.NWKit.com.nwkit.BarView;
import com.garrorix.dongyang.NWKit.com.nwkit.ContextProvider;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.activity.ExActivity;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.widget.LoadingTask;
import com.garrorix.zkxlib.beans.StateCode;
import com.garrorix.zkxlib.net.ApiConnector;
import com.garrorix.zkxlib.json.JsonHelper;

import java.util.HashMap;

public final class MerchantBarView implements View.OnClickListener, BarView{

    ContextProvider host;
    View rootView;

    private HashMap<String,Object> extras;
    /**
     * Starts at 0 unless a caller sets it through onFavStateChanged. FavouriteTask picks its
     * request from this value in doInBackground and changes it in onResult.
     */
    private int favState = 0;//0为未收藏，1为已收藏

    /**
     * Toggles the favourite on the server for the object whose id is in extras, and shows a toast
     * with the outcome.
     */
    private final class FavouriteTask extends LoadingTask {

        public FavouriteTask(Activity activity) {
            super(activity);
        }

        @Override
        public Object doInBackground(Object... params) {

            // Holds whatever JsonHelper.json2Bean returns for the response, and onResult treats
            // null as a failure.
            StateCode retBean = null;
            if(favState == 0){
                // add to favourites
                long userID = AppNavigator.INSTANCE.getUser().userID;
                int cityID = AppNavigator.INSTANCE.getUser().cityID;
                // Requires extras to map "id" to an Integer, because it is cast and unboxed to an
                // int here.
                int objID = (Integer)extras.get("id");
                JsonObject param = new JsonObject();
                param.addProperty("userID", userID);
                param.addProperty("cityID", cityID);
                param.addProperty("objID", objID);
                param.addProperty("objType", 4);
                retBean = JsonHelper.json2Bean(ApiConnector.request("L.1.4", param.toString()),
                        StateCode.class);

            }else{
                // remove from favourites
                long userID = AppNavigator.INSTANCE.getUser().userID;
                int cityID = AppNavigator.INSTANCE.getUser().cityID;
                int objID = (Integer)extras.get("id");
                JsonObject param = new JsonObject();
                param.addProperty("userID", userID);
                param.addProperty("cityID", cityID);
                param.addProperty("objID", objID);
                param.addProperty("objType", 4);
                // Sends the same body as the add branch; only the endpoint name differs.
                retBean = JsonHelper.json2Bean(ApiConnector.request("L.1.5", param.toString()),
                        StateCode.class);
            }

            return retBean;
        }

        @Override
        public void onResult(Object result) {
            StateCode ret = (StateCode)result;

            // Only code 1 counts as success. The state then flips 0 to 1 or 1 to 0, and
            // onFavStateChanged redraws the icon to match.
            if(ret != null && ret.code == 1){
                if(favState == 0){
                    favState = 1;
                    AppNavigator.INSTANCE.showToast("收藏成功！" + ret.msg);
                    onFavStateChanged(favState, null);
                }else{
                    favState = 0;
                    AppNavigator.INSTANCE.showToast("取消成功");
                    onFavStateChanged(favState,null);
                }

            }else if (ret != null && !"".equalsIgnoreCase(ret.msg)) {
                // A reply that is not a success and has a non-empty msg shows that msg. A null
                // reply or an empty msg falls through to the generic failure toast.
                AppNavigator.INSTANCE.showToast(ret.msg);

            }else{
                AppNavigator.INSTANCE.showToast("操作失败");
            }
        }

    }

    ImageView favIcon;

    @Override
    public void onFavStateChanged(int state, String param) {
        // Any nonzero state selects favourite_icon_a, and only 0 selects favourite_icon.
        this.favState = state;
        if(favState == 0){
            favIcon.setImageResource(R.drawable.favourite_icon);
        }else{
            favIcon.setImageResource(R.drawable.favourite_icon_a);
        }
    }



    /**
     * Stores extras as given, so later changes made by the caller are seen when FavouriteTask
     * reads "id".
     */
    public BarView build(ContextProvider host, HashMap<String,Object> extras) {
        this.extras = extras;
        this.host = host;
        rootView = LayoutInflater.from(host.getContext()).inflate(R.layout.uc_bottom_view, null);

        LinearLayout btnTel = (LinearLayout) rootView.findViewById(R.id.btnUCTel);
        LinearLayout btnAddr = (LinearLayout) rootView.findViewById(R.id.btnUCGps);
        LinearLayout btnFav = (LinearLayout) rootView.findViewById(R.id.btnUCFav);
        favIcon = (ImageView) rootView.findViewById(R.id.ivUCFav);

        btnTel.setOnClickListener(this);
        btnAddr.setOnClickListener(this);
        btnFav.setOnClickListener(this);

        return this;
    }

    @Override
    public View getView(){
        return rootView;
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnUCTel:
                // The activity is looked up again on each tap, and nothing is sent if no activity
                // is stored at the web-mix index.
                ExActivity cur = (ExActivity)AppNavigator.INSTANCE.iAllActi.get(AppNavigator.ACTIVITY_IDX_WEB_MIX);
                if (cur != null) {
                    Message m = new Message();
                    m.what = 4673;
                    cur.handler.sendMessage(m);
                }

                break;
            case R.id.btnUCGps:
                cur = (ExActivity) AppNavigator.INSTANCE.iAllActi.get(AppNavigator.ACTIVITY_IDX_WEB_MIX);
                if (cur != null) {
                    Message m = new Message();
                    m.what = 4675;
                    cur.handler.sendMessage(m);
                }

                break;
            case R.id.btnUCFav:
                // reloadPending is set as soon as the task starts, before the request result is
                // known.
                new FavouriteTask(AppNavigator.INSTANCE.getCurrentActivity()).execute();
                CrashApplication.flags.reloadPending = true;
                break;
        }

    }

}
