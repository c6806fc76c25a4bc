/*
 * Builds a top bar with a title, a btnTS button, a share button and a back button. build reads
 * "title" (URL-decoded) and "merID" from extras. The share button is visible only for a nonzero
 * merchant id, and btnTS and share are wired only when type is TOP_SHOW; otherwise they are
 * removed with GONE. A share tap formats text and a URL from string resources, mid and title,
 * loads them into four share-media objects and opens the share panel. onFavStateChanged is reused
 * here only to replace the title.
 */
package com.garrorix.dongyang.NWKit.com.nwkit.navbars;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.NWKit.com.nwkit.BarView;
import com.garrorix.dongyang.NWKit.com.nwkit.ContextProvider;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.share.ShareHelper;
import com.garrorix.dongyang.activity.ExActivity;
import com.garrorix.dongyang.util.AppNavigator;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.WeiXinShareContent;

import java.net.URLDecoder;
import java.util.HashMap;

public final class TopBarView implements View.OnClickListener,BarView{

    ContextProvider host;
    View rootView;
    TextView titleView;

    /**
     * Merchant id taken from extras, where 0 means none and disables sharing.
     */
    int mid;
    String title;


    public BarView build(ContextProvider host, int type ,HashMap<String,Object> extras) {
        this.host = host;
        rootView = LayoutInflater.from(host.getContext()).inflate(R.layout.uc_top_view, null);


        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        ImageView btnTS = (ImageView)rootView.findViewById(R.id.btnTS);
        ImageView btnShare = (ImageView) rootView.findViewById(R.id.btnShare);
        ImageView btnBack = (ImageView) rootView.findViewById(R.id.btnBack);
        // A missing title key leaves the text empty rather than null.
        String t = "";
        if(extras.get("title") != null){
            t = extras.get("title").toString();
        }

        try {
            // URLDecoder also turns '+' into a space, so "a+b%20c" becomes "a b c". A malformed
            // escape such as "%zz" throws, the stack trace is printed, and the undecoded text is
            // kept.
            t = URLDecoder.decode(t, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(extras.get("merID") != null){
            // Requires merID, when present, to be an Integer, because it is cast and unboxed.
            mid = (Integer) extras.get("merID");
        }else{
            mid = 0;
        }

        if(mid == 0){
            btnShare.setVisibility(View.INVISIBLE);
        }else{
            btnShare.setVisibility(View.VISIBLE);
        }

        this.title = t;
        titleView.setText(t);

        // In the non-TOP_SHOW branch, GONE overrides the visibility set from mid above, so sharing
        // is hidden whatever the merID.
        if(type == AppNavigator.TOP_SHOW){
            btnTS.setOnClickListener(this);
            btnShare.setOnClickListener(this);
        }else{

            btnTS.setVisibility(View.GONE);
            btnShare.setVisibility(View.GONE);

        }

        // Back is wired for both bar types.
        btnBack.setOnClickListener(this);

        return this;
    }

    @Override
    public View getView(){
        return rootView;
    }



    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.btnTS:
                ExActivity cur = (ExActivity) AppNavigator.INSTANCE.iAllActi.get(AppNavigator.ACTIVITY_IDX_WEB_MIX);
                if (cur != null) {
                    Message m = new Message();
                    m.what = 4674;
                    cur.handler.sendMessage(m);
                }

                break;

            case R.id.btnShare:
                String text = "";

                // ShareHelper is initialised on the first share, using the current activity.
                if(ShareHelper.socialService == null){
                    ShareHelper.init(AppNavigator.INSTANCE.getCurrentActivity());
                }

                // With mid 0 the tap does nothing.
                if (mid != 0) {
                    // send_msg_share2 is formatted with mid to give the URL. The share text is
                    // send_msg_share formatted with the title, followed by that URL.
                    String url = String.format(CrashApplication.getInstance().getBaseContext().getString(R.string.send_msg_share2), mid);
                    text = String.format(CrashApplication.getInstance().getBaseContext().getString(R.string.send_msg_share), title) + url;

                    QZoneShareContent qzone = new QZoneShareContent();
                    //设置分享文字
                    qzone.setShareContent(text);
                    //设置目标url
                    qzone.setTargetUrl(url);
                    //设置标题
                    qzone.setTitle(title);

                    WeiXinShareContent weixinContent = new WeiXinShareContent();
                    weixinContent.setShareContent(text);
                    //设置分享内容跳转URL
                    weixinContent.setTargetUrl(url);
                    //设置标题
                    weixinContent.setTitle(title);

                    QQShareContent qqShareContent = new QQShareContent();
                    //设置分享文字
                    qqShareContent.setShareContent(text);
                    qqShareContent.setTargetUrl(url);
                    //设置分享title
                    qqShareContent.setTitle(title);

                    SinaShareContent sina = new SinaShareContent();
                    sina.setShareContent(text);
                    sina.setTargetUrl(url);
                    sina.setTitle(title);

                    // All four media objects carry the same text, URL and title, and all are set
                    // on the service before openShare.
                    ShareHelper.socialService.setShareContent(text);
                    ShareHelper.socialService.setShareMedia(qzone);
                    ShareHelper.socialService.setShareMedia(weixinContent);
                    ShareHelper.socialService.setShareMedia(qqShareContent);
                    ShareHelper.socialService.setShareMedia(sina);

                    ShareHelper.socialService.openShare(AppNavigator.INSTANCE.getCurrentActivity(), false);
                }
                break;

            case R.id.btnBack:
                // Finishes the activity that AppNavigator reports as current.
                AppNavigator.INSTANCE.getCurrentActivity().finish();
                break;

        }

    }

    @Override
    public void onFavStateChanged(int type, String title) {

        if (title != null) {
            titleView.setText(title);
            this.title = title;
        }
    }
}
