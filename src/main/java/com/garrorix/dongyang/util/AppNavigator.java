/*
 * Keeps one registry of the app's screens. It maps each fixed index to an activity class name, and
 * a parallel list holds the live instance for each index. Activities register and clear themselves
 * through setCurrentActivity and clearActivity. The other methods then use the current activity to
 * start screens by index, show the exit dialog, style the bottom bar and build the web page links.
 * The shared state is the logged-in User, which must be set before any method that reads it, and
 * static flags such as LOGIN_GO_ACTIVITY and NO_READ_MES. The file also holds stateless helpers
 * for hashing, toasts, image sampling, price and date formatting, and checking scanned codes.
 */
package com.garrorix.dongyang.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonObject;
import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.NWKit.com.nwkit.NWView;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.activity.AboutActivity;
import com.garrorix.dongyang.activity.BranchGrouponActivity;
import com.garrorix.dongyang.activity.BrandBranchActivity;
import com.garrorix.dongyang.activity.BrandCardListActivity;
import com.garrorix.dongyang.activity.BrandDiscListActivity;
import com.garrorix.dongyang.activity.BrandDiscountActivity;
import com.garrorix.dongyang.activity.CaptureActivity;
import com.garrorix.dongyang.activity.ChangePwdActivity;
import com.garrorix.dongyang.activity.CitySelectActivity;
import com.garrorix.dongyang.activity.CommentActivity;
import com.garrorix.dongyang.activity.CreditCardActivity;
import com.garrorix.dongyang.activity.CreditCardSActivity;
import com.garrorix.dongyang.activity.DiscountActivity;
import com.garrorix.dongyang.activity.DishInfoActivity;
import com.garrorix.dongyang.activity.ExBottomActivity;
import com.garrorix.dongyang.activity.FindActivity;
import com.garrorix.dongyang.activity.GrabActivity;
import com.garrorix.dongyang.activity.GrouponActivity;
import com.garrorix.dongyang.activity.GrouponBuyActivity;
import com.garrorix.dongyang.activity.HomeActivity;
import com.garrorix.dongyang.activity.LoginHomeActivity;
import com.garrorix.dongyang.activity.LoginOtherActivity;
import com.garrorix.dongyang.activity.LoginSelectActivity;
import com.garrorix.dongyang.activity.MapActivity;
import com.garrorix.dongyang.activity.MapFindActivity;
import com.garrorix.dongyang.activity.MapMultiActivity;
import com.garrorix.dongyang.activity.MeActivity;
import com.garrorix.dongyang.activity.MenuListActivity;
import com.garrorix.dongyang.activity.MenuWaterActivity;
import com.garrorix.dongyang.activity.MerCardListActivity;
import com.garrorix.dongyang.activity.MerCouponListActivity;
import com.garrorix.dongyang.activity.MerMenuActivity;
import com.garrorix.dongyang.activity.MerNearbyActivity;
import com.garrorix.dongyang.activity.MerchantDetailPCActivity;
import com.garrorix.dongyang.activity.MoreActivity;
import com.garrorix.dongyang.activity.MyInfoActivity;
import com.garrorix.dongyang.activity.MyOrderActivity;
import com.garrorix.dongyang.activity.OtherErrActivity;
import com.garrorix.dongyang.activity.PaymentActivity;
import com.garrorix.dongyang.activity.RootActivity;
import com.garrorix.dongyang.activity.RouteActivity;
import com.garrorix.dongyang.activity.Search2LevelActivity;
import com.garrorix.dongyang.activity.SearchPromptActivity;
import com.garrorix.dongyang.activity.SearchResultActivity;
import com.garrorix.dongyang.activity.SearchResultNActivity;
import com.garrorix.dongyang.activity.TextActivity;
import com.garrorix.dongyang.activity.TicketPackActivity;
import com.garrorix.dongyang.activity.TopicActivity;
import com.garrorix.dongyang.activity.UserAttActivity;
import com.garrorix.dongyang.activity.UserMsgActivity;
import com.garrorix.dongyang.activity.Web2Activity;
import com.garrorix.dongyang.activity.WebActivity;
import com.garrorix.dongyang.activity.ZxingActivity;
import com.garrorix.dongyang.widget.BottomBarView;
import com.garrorix.zkxlib.Session;
import com.garrorix.zkxlib.net.ApiConnector;
import com.garrorix.zkxlib.beans.City;
import com.garrorix.zkxlib.beans.User;
import com.garrorix.zkxlib.beans.UserUnreadCount;
import com.garrorix.zkxlib.json.JsonHelper;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public enum AppNavigator {
    /**
     * An enum with one constant gives exactly one navigator, and its constructor builds the screen
     * registry when the class is first initialized.
     */
    INSTANCE;
    
    /**
     * XOR key that checkSignedCode cycles over the scanned text, so any change to it changes which
     * codes that method accepts.
     */
    public final static String barcodeKey = "6VXsMtwQ";
    
    public static final String APK_CONTENT_TYPE = "application/vnd.android.package-archive";
    
    public final static int ROW_NUMBER=8;
    
    /**
     * These values are written into the topbar and bottombar fields of the fragment that the web
     * page builders append to their URLs.
     */
    public final static int TOP_SHOW =1001;
    public final static int TOP_SHOW2 =1002;
    public final static int FOOTER_SHOW=2001;
    public final static int FOOTER_SHOW2=2002;
    public final static int FOOTER_SHOW3=2003;
    public final static int FOOTER_SHOW4=2004;
    public final static int FOOTER_SHOW5=2005;
    public final static int FOOTER_SHOW6=2006;
    
    
    public final static int SHOW_NO_MES=2049;
    
    /**
     * Each ACTIVITY_IDX value is a position in both iActiNameList and iAllActi. They must cover 0
     * to 55 with no gap, because the constructor inserts the names at exactly these positions.
     */
    public final static int ACTIVITY_IDX_ROUTE = 34;
    public final static int ACTIVITY_IDX_MAP_MULTI = 32;
    public final static int ACTIVITY_IDX_ZXING = 53;
    public final static int ACTIVITY_IDX_MAP = 30;
    public final static int ACTIVITY_IDX_MAP_FIND = 42;
    public final static int ACTIVITY_IDX_GRAB = 33;
    public final static int ACTIVITY_IDX_GROUPON_BUY = 35;
    public final static int ACTIVITY_IDX_PAYMENT = 36;
    public final static int ACTIVITY_IDX_TOPICACTIVITY = 37;
    public final static int ACTIVITY_IDX_GROUPON = 38;
    public final static int ACTIVITY_IDX_DISCOUNT = 39;
    public final static int ACTIVITY_IDX_BRAND_CARD_LIST = 41;
    public final static int ACTIVITY_IDX_BRAND_DISC_LIST = 40;
    public final static int ACTIVITY_IDX_MER_NEARBY = 51;
    public final static int ACTIVITY_IDX_MER_CARD_LIST = 50;
    
    public final static int ACTIVITY_IDX_MENU_LIST = 29;
    public final static int ACTIVITY_DISH_INFO = 28;
    public final static int ACTIVITY_IDX_CREDITCARD_SELECT = 27;
    public final static int ACTIVITY_IDX_MENU_WATER = 26;
    public final static int ACTIVITY_IDX_MY_ORDER = 25;
    public final static int ACTIVITY_IDX_MER_MENU = 24;
    public final static int ACTIVITY_IDX_USER_EDIT = 43;
    public final static int ACTIVITY_IDX_LOGIN_OTHER = 23;
    public final static int ACTIVITY_IDX_SEARCH_RESULT = 22;
    public final static int ACTIVITY_IDX_TICKET_PACK = 21;
    public final static int ACTIVITY_IDX_ABOUT = 20;
    public final static int ACTIVITY_IDX_COMMENT = 19;
    public final static int ACTIVITY_IDX_USER_MSG = 18;
    public final static int ACTIVITY_IDX_USER_ATT = 17;
    public final static int ACTIVITY_IDX_SEARCH_LEVEL = 16;
    public final static int ACTIVITY_IDX_SEARCH_PROMPT = 15;
    public final static int ACTIVITY_IDX_LOGIN_SELECT = 14;
    public final static int ACTIVITY_IDX_CITY = 13;
    public final static int ACTIVITY_IDX_LOGIN_HOME = 12;
    public final static int ACTIVITY_IDX_BRAND_INFO = 11;
    public final static int ACTIVITY_IDX_BRANCH_LIST = 10;
    public final static int ACTIVITY_IDX_MAP_ROUTE = 9;
    public final static int ACTIVITY_IDX_MAPVIEW = 8;
    public final static int ACTIVITY_IDX_WEB_MIX = 7;
    public final static int ACTIVITY_IDX_WEBACTIVITY = 6;
    public final static int ACTIVITY_IDX_MORE = 5;
    public final static int ACTIVITY_IDX_ME = 4;
    public final static int ACTIVITY_IDX_NEARBY = 3;
    public final static int ACTIVITY_IDX_SEARCH = 2;
    public final static int ACTIVITY_IDX_HOT = 1;
    public final static int ACTIVITY_IDX_ROOT = 0;
    public final static int ACTIVITY_IDX_CREDITCARD = 31;
    public final static int ACTIVITY_IDX_PWD = 44;
    public final static int ACTIVITY_IDX_FIND_MER = 45;
    public final static int ACTIVITY_IDX_OTHER_ERR = 46;
    public final static int ACTIVITY_IDX_CAPTURE = 47;
    public final static int ACTIVITY_IDX_MER_D_PC = 48;
    public final static int ACTIVITY_IDX_MER_COUPON_LIST = 49;
    public final static int ACTIVITY_IDX_BRANCH_GROUPON=52;
    public final static int ACTIVITY_IDX_WEB2ACTIVITY=54;
    public final static int ACTIVITY_IDX_TEXT=55;
    
    /**
     * Id of the notification that cancelPlayingNotification removes, and exitApp calls that
     * method.
     */
    public final static int PLAYING_NOTIFY_ID = 667667;

    
    
    public static boolean sGoHome = false;

    /**
     * Index-to-class-name table filled once in the constructor and never changed afterwards.
     */
    private List<String> iActiNameList = new ArrayList<String>();

    public int CONSUMER_SITE=1;
    

    // Remember Location
    public static Address tempLoc = null;

    
    /**
     * Shared login and city state. resetUser, requestLogin, onLoginSuccess, handleLinkAction,
     * setCity, refreshUnreadCount and the web URL builders all read it without a null check, so
     * setUser must come first.
     */
    private User iUser;

    /**
     * Index of the screen to open once a login succeeds, or -1 when none is pending.
     * onLoginSuccess uses it once and then puts it back to -1.
     */
    public static int LOGIN_GO_ACTIVITY = -1;

    /**
     * Unread count, overwritten by refreshUnreadCount only when the server answers with code 1.
     */
    public static int NO_READ_MES = 0;
    public static int SITE_SINA = 3;
    public static int SITE_QQ = 1;
    /**
     * The value 2 matches the login type that onLoginSuccess treats as a visitor login.
     */
    public static int SITE_Visitor = 2;

    
    /**
     * Same length as iActiNameList, with one slot per index. A slot holds the last registered
     * instance of that screen, or null.
     */
    public List<Activity> iAllActi; // 保存所有的activity列表
    
    //扫码验证  start
    public final static int PAY_JIFEN=13;
    public final static int PAY_GROUPNON=22;
    public final static int PAY_GRAB=25;
    public final static int PAY_COUPONS=6;
    public static final String downType_23 = "23";
    public static final String downType_12 = "12";
    //扫码验证  end
    
    
    public static boolean hasUpdate=false;
    public static String hasUpdateUrl=null;
    
    
    // 上传，下载文件存放路径
    public String DEFAULT_DATA_IMAGEPATH = "/ZheQ4/IMAGE";
    /**
     * These three start as suffixes. The constructor turns them into absolute paths by prefixing
     * the external storage directory.
     */
    public String DEFAULT_DATA_BIG_IMAGEPATH = "/ZheQ4/BIGIMAGE";
    public String DEFAULT_UPLOAD_IMG_PATH = "/ZheQ4/UPLOAD";
    
    
    private static final String DEFAULT_DATA_BASEPATH = "/ZheQ4";
    
    
    
    /**
     * 请求手机拍照
     */
    public static final int REQUEST_IMAGE_FROM_CAMERA = 6001;
    
    /**
     * 从相册中读取图片
     */
    public static final int REQUEST_IMAGE_FROM_GALLERY = 6002;
    
    
    private String address;
    /**
     * Stays 320 until another part of the app sets it. appendNetworkSuffix compares it with 600,
     * and two of the coupon URLs send it as w.
     */
    public static int widthPixels=320;
    public static int MY_PID=0;
    
    public static String OS_VERSION="";
    public static String PHONE_MODEL= "";
    
    /**
     * Sent as the DUID property of every login request built by requestLogin.
     */
    public static String DUID="DUID"; 
    
    /**
     * Builds the registry in order, then sizes the instance list to match and resolves the storage
     * paths.
     */
    AppNavigator() {
        // List.add(index, value) needs index to be at most the current size. Each call here
        // appends because the indexes run 0, 1, 2 and so on, so reordering these lines would shift
        // entries or throw.
        iActiNameList.add(ACTIVITY_IDX_ROOT, RootActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_HOT, HomeActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_SEARCH, FindActivity.class.getName());
        // HomeActivity is listed at both 1 and 3, and indexOfActivity returns the first match. A
        // HomeActivity therefore always registers at index 1, which is the HOT tab.
        iActiNameList.add(ACTIVITY_IDX_NEARBY, HomeActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_ME, MeActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_MORE, MoreActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_WEBACTIVITY, WebActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_WEB_MIX, NWView.class.getName());
        // BrandBranchActivity fills indexes 8, 9 and 10. Its instances register at 8, while
        // starting index 10 launches the same class.
        iActiNameList.add(ACTIVITY_IDX_MAPVIEW, BrandBranchActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_MAP_ROUTE,BrandBranchActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_BRANCH_LIST, BrandBranchActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_BRAND_INFO, BrandDiscountActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_LOGIN_HOME,LoginHomeActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_CITY, CitySelectActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_LOGIN_SELECT,LoginSelectActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_SEARCH_PROMPT, SearchPromptActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_SEARCH_LEVEL, Search2LevelActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_USER_ATT,UserAttActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_USER_MSG,UserMsgActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_COMMENT,CommentActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_ABOUT, AboutActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_TICKET_PACK,TicketPackActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_SEARCH_RESULT,SearchResultActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_LOGIN_OTHER, LoginOtherActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_MER_MENU,MerMenuActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_MY_ORDER,MyOrderActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_MENU_WATER,MenuWaterActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_CREDITCARD_SELECT,CreditCardSActivity.class.getName());
        iActiNameList.add(ACTIVITY_DISH_INFO,DishInfoActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_MENU_LIST,MenuListActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_MAP,MapActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_CREDITCARD,CreditCardActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_MAP_MULTI,MapMultiActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_GRAB,GrabActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_ROUTE,RouteActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_GROUPON_BUY,GrouponBuyActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_PAYMENT,PaymentActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_TOPICACTIVITY, TopicActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_GROUPON, GrouponActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_DISCOUNT,DiscountActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_BRAND_DISC_LIST, BrandDiscListActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_BRAND_CARD_LIST,BrandCardListActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_MAP_FIND, MapFindActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_USER_EDIT,MyInfoActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_PWD,ChangePwdActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_FIND_MER, SearchResultNActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_OTHER_ERR,OtherErrActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_CAPTURE,CaptureActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_MER_D_PC,MerchantDetailPCActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_MER_COUPON_LIST, MerCouponListActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_MER_CARD_LIST, MerCardListActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_MER_NEARBY,MerNearbyActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_BRANCH_GROUPON, BranchGrouponActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_ZXING, ZxingActivity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_WEB2ACTIVITY, Web2Activity.class.getName());
        iActiNameList.add(ACTIVITY_IDX_TEXT, TextActivity.class.getName());
        
        // Filled with nulls so that get and set work at every index before any activity registers.
        iAllActi = new ArrayList<Activity>(iActiNameList.size());
        for (int i = 0, iLen = iActiNameList.size(); i < iLen; i++) {
            iAllActi.add(i, null);
        }

        // 获取的外部存储设备(比如 SDcard)的目录
        String sdStorageDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath();

        // 上传，下载文件存放路径
        DEFAULT_DATA_IMAGEPATH = sdStorageDir + DEFAULT_DATA_IMAGEPATH;
        DEFAULT_DATA_BIG_IMAGEPATH =  sdStorageDir + DEFAULT_DATA_BIG_IMAGEPATH;
        DEFAULT_UPLOAD_IMG_PATH =  sdStorageDir + DEFAULT_UPLOAD_IMG_PATH;
    }

    public final int getCurrentActivityIndex() {
        return iCurrActiIdx;
    }

    /**
     * Starts at 0 (ROOT) until the first setCurrentActivity call.
     */
    int iCurrActiIdx;
    
    public final void initProcessPid(){
        if(MY_PID==0){
            this.exitApp();
        }else {
            MY_PID=android.os.Process.myPid();
        }
    }
    
    
    
    /**
     * Records the screen's index as current and keeps the instance in its slot. A newer instance
     * of the same class replaces the older one, because a slot holds only one.
     */
    public final void setCurrentActivity(final Activity pActivity) {
        iCurrActiIdx = indexOfActivity(pActivity.getClass().getName());
        if (iAllActi.get(iCurrActiIdx) != pActivity) {
            iAllActi.set(iCurrActiIdx, pActivity);
        }
    }
    
    /**
     * Clears the slot only if it still holds this exact instance. When a newer instance of the
     * same screen has already registered, the older one finishing later does not wipe it out.
     */
    public final void clearActivity(final Activity pActivity) {
        int iActivityIdx = indexOfActivity(pActivity.getClass().getName());
        if (iAllActi.get(iActivityIdx) == pActivity) {
            iAllActi.set(iActivityIdx, null);
        }
    }

    /**
     * Linear search that returns the first index whose name matches. For a class that is not
     * registered it returns the list size, so only registered activity classes may be passed in.
     */
    private int indexOfActivity(final String pActivityName) {
        int i, iLen = iActiNameList.size();
        for (i = 0; i < iLen; i++) {
            if (iActiNameList.get(i).equals(pActivityName))
                break;
        }
        return i;
    }

    /**
     * May return null once the current screen has been cleared. Callers such as
     * startActivityByIndex and exitApp use the result without checking.
     */
    public final Activity getCurrentActivity() {
        return iAllActi.get(iCurrActiIdx);
    }
    

    /**
     * Shows the exit confirmation only on the Me, login home, Hot, More and Search screens, and
     * returns true only in those cases. Every other index returns false and shows nothing.
     */
    public final boolean confirmExitIfRoot() {
        boolean r;
        switch (iCurrActiIdx) {
        case AppNavigator.ACTIVITY_IDX_ME:
        // The login home screen falls through to the same dialog as the tab screens.
        case AppNavigator.ACTIVITY_IDX_LOGIN_HOME:
            
        case AppNavigator.ACTIVITY_IDX_HOT:
        case AppNavigator.ACTIVITY_IDX_MORE:
        case AppNavigator.ACTIVITY_IDX_SEARCH:
            final Activity uActivity = getCurrentActivity();
            AlertDialog.Builder b = new AlertDialog.Builder(uActivity);
            b.setTitle(uActivity.getString(R.string.prompt));
            b.setMessage(uActivity.getString(R.string.exit_prompt));
            b.setPositiveButton(uActivity.getString(R.string.exit),
                    new ExitDialogListener(this));
            b.setNegativeButton(uActivity.getString(R.string.cancel), null);
            b.show();
            r = true;
            break;
        default:
            r = false;
            break;
        }
        return r;
    }

    /**
     * Finishes every registered activity and then kills this process.
     */
    public final void exitApp() {
        // Runs first because it reaches the notification service through the current activity.
        cancelPlayingNotification();

        for (Activity uActi : iAllActi) {
            if (uActi != null) {
                uActi.finish();
            }
        }
        // Ends the process straight after the finish calls, without waiting for the activities'
        // own teardown.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 切换到其他的activity中去
     * 
     * @param index
     *            切换到activity的index
     * @param bundle
     *            携带的参数
     */
    public final void startActivityByIndex(int index, Bundle bundle) {
        // Starts the screen from the current activity, using the package name and the class name
        // stored at that index. A null bundle sends no extras.
        Activity currentActivity = getCurrentActivity();
        Intent intent = new Intent();
        intent.setClassName(currentActivity.getPackageName(),
                iActiNameList.get(index));
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (index == AppNavigator.ACTIVITY_IDX_ROOT || // 程序的主入口
                index == AppNavigator.ACTIVITY_IDX_HOT // 热门界面
                || index == AppNavigator.ACTIVITY_IDX_SEARCH // 搜索界面
                || index == AppNavigator.ACTIVITY_IDX_ME // 我的界面
                || index == AppNavigator.ACTIVITY_IDX_MORE) {
            // For the entry screen and the four tab screens, an existing instance is brought
            // forward instead of a new one being stacked. setFlags replaces any flags already on
            // the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        currentActivity.startActivity(intent);
    }


    /**
     * 显示ALERT，点击按钮关闭消息
     * 
     * @param pContext
     * @param pMsg
     */
    public final void showAlert(Context pContext, String pMsg) {
        // Modal dialog with a fixed title and a single OK button.
        AlertDialog.Builder alertdialogBuilder = new AlertDialog.Builder(
                pContext) //
                .setTitle("提示") //
                .setMessage(pMsg) //
                .setPositiveButton("确定", new AlertOkListener(this));

        alertdialogBuilder.create().show();
    }

    /**
     * The current activity must be an ExBottomActivity whose layout holds a BottomBarView with the
     * four tab image views, or a cast or lookup fails. All four icons are reset first, so only the
     * current tab keeps the highlighted image.
     */
    public final void setupBottomBar() {

        final ExBottomActivity baseActi = (ExBottomActivity) getCurrentActivity();
        final BottomBarView iBottomBar = (BottomBarView) baseActi.findViewById(R.id.bottomBarView);
        final ImageView iTab1 = (ImageView) iBottomBar.findViewById(R.id.btnTab1);
        final ImageView iTab2 = (ImageView) iBottomBar.findViewById(R.id.btnTab2);
        final ImageView iTab3 = (ImageView) iBottomBar.findViewById(R.id.btnTab3);
        final ImageView iTab4 = (ImageView) iBottomBar.findViewById(R.id.btnTab4);

        // 恢复默认图片
        iTab1.setImageResource(R.drawable.bottombar1_stateful);
        iTab2.setImageResource(R.drawable.bottombar2_stateful);
        iTab3.setImageResource(R.drawable.bottombar3_stateful);
        iTab4.setImageResource(R.drawable.bottombar4_stateful);

        // 更换对应的图片
        switch (iCurrActiIdx) {
        // Tab order is 1 for Search, 2 for Hot, 3 for Me and 4 for More. Any other current index
        // leaves all four tabs in their default state.
        case AppNavigator.ACTIVITY_IDX_HOT:
            iTab2.setImageResource(R.drawable.hot_btn_c);
            break;
        case AppNavigator.ACTIVITY_IDX_SEARCH:
            iTab1.setImageResource(R.drawable.search_btn_c);
            break;
        case AppNavigator.ACTIVITY_IDX_ME:
            iTab3.setImageResource(R.drawable.mine_btn_c);
            break;
        case AppNavigator.ACTIVITY_IDX_MORE:
            iTab4.setImageResource(R.drawable.more_btn_c);
            break;
        default:
            break;
        }

        // Each tab gets a new listener holding this navigator, which replaces any listener set
        // earlier.
        iTab1.setOnClickListener(new SearchTabListener(this));
        iTab2.setOnClickListener(new HotTabListener(this));
        iTab3.setOnClickListener(new MeTabListener(this));
        iTab4.setOnClickListener(new MoreTabListener(this));
    }
    
    
    /**
     * Appends an s flag to the URL as its first query parameter or as an extra one. A narrow
     * screen together with the marked host always adds it. Otherwise it is added only when the
     * device is not on Wi-Fi and not on a fast mobile network, and that includes having no network
     * at all.
     */
    public final String appendNetworkSuffix(String pUrl) {
        String r = pUrl;
        // Both conditions must hold. A narrow screen with some other host still goes through the
        // network check below.
        if (widthPixels < 600 && r.contains("coupon-site.example")) {
            if (r.contains("?")) {
                r += "&s";
                
            } else {
                r += "?s";
              
            }
        } else {
            // An active Wi-Fi connection leaves the URL unchanged.
            ConnectivityManager cm = (ConnectivityManager) getCurrentActivity()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo active = cm.getActiveNetworkInfo();
            boolean vis = active != null
                    && active.getType() == ConnectivityManager.TYPE_WIFI;
            if (!vis) {
                cm = (ConnectivityManager) getCurrentActivity()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                active = cm.getActiveNetworkInfo();
                vis = active != null
                        && active.getType() == ConnectivityManager.TYPE_MOBILE;
                if (vis) {
                    // only fast mobile networks count, the slow 2G types do not
                    int subType = active.getSubtype();
                    vis = subType != TelephonyManager.NETWORK_TYPE_GPRS
                            && subType != TelephonyManager.NETWORK_TYPE_CDMA
                            && subType != TelephonyManager.NETWORK_TYPE_EDGE
                            && subType != TelephonyManager.NETWORK_TYPE_1xRTT
                            && subType != TelephonyManager.NETWORK_TYPE_IDEN;
                }
                if (!vis) {
                    // For example, a URL ending in ?page=2 becomes one ending in ?page=2&s, and a
                    // URL with no query gets ?s.
                    r += r.contains("?") ? "&s" : "?s";
                    
                }
            }
        }
        return r;
    }

    
    /**
     * Returns the MD5 digest as 32 lowercase hex characters, two per byte.
     */
    public static String md5Hex(byte[] pData) {
        StringBuilder r = null;
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.reset();
            instance.update(pData);
            byte[] md5Bytes = instance.digest();

            // convert the byte to hex format
            r = new StringBuilder();
            for (byte element : md5Bytes) {
                // Masking with 0xFF turns the signed byte -1 into 255, which gives ff. The byte 10
                // gives a, which is padded to 0a below so every byte takes two characters.
                String hex = Integer.toHexString(0xFF & element);
                if (hex.length() == 1) {
                        hex = "0" + hex;
                }
                r.append(hex).append("");
            }
        } catch (NoSuchAlgorithmException e) {
            // Wrapped as an unchecked exception so that callers need no checked-exception
            // handling.
            throw new RuntimeException(e);
        }
        return r.toString();
    }

    /**
     * Converts dp to whole pixels using the display density, rounding half up. For example, 3 dp
     * at density 1.5 is 4.5, plus 0.5 is 5.0, which truncates to 5. The result is a float that
     * always holds a whole number.
     */
    public static float dpToPx(int dp) {
        float density = CrashApplication.getInstance().getApplicationContext()
                .getResources().getDisplayMetrics().density;
        float padding = (dp * density + 0.5f);
        return (int) padding;
    }
    
    /**
     * Formats a string resource with the given arguments. It returns null when no current activity
     * is registered.
     */
    public final String getFormattedString(int pResId, Object... pArgs) {
        String r = null;
        if (getCurrentActivity() != null) {
            String tmplate = getCurrentActivity().getBaseContext().getString(pResId);
            r = String.format(tmplate, pArgs);
        }
        return r;
    }
    
    /**
     * Uses the application context, so it works when no activity is current. Formatted text longer
     * than 10 characters is shown for the long duration.
     */
    public final static void showToast(String pMsg, Object... pArgs) {
        String text = String.format(pMsg, pArgs);
        int duration = Toast.LENGTH_SHORT;
        if (text.length() > 10) {
            duration = Toast.LENGTH_LONG;
        }
        // The length check above runs on the text before this padding is added.
        text = " \n" + "  " + text + "  \n ";
        Toast toast = Toast.makeText(CrashApplication.getInstance().getApplicationContext(),
                text, duration);
        toast.setGravity(Gravity.BOTTOM, 0, 60);
        toast.show();
    }
    
    /**
     * Returns null when the location is missing or either coordinate is exactly 0. Otherwise it
     * rounds both coordinates to six decimals in place and returns the same object. For example,
     * 31.2304167 becomes 31.230417.
     */
    public static AMapLocation roundLocation(AMapLocation pLocation) {
        
        if (pLocation == null || pLocation.getLatitude() == 0
                || pLocation.getLongitude() == 0) {
            pLocation = null;
        } else {
            // US symbols make the decimal separator a dot, which Double.parseDouble accepts
            // whatever the device locale is.
            DecimalFormat df = new DecimalFormat("0.000000", DecimalFormatSymbols.getInstance(Locale.US));
            pLocation.setLatitude(Double.parseDouble(df.format(pLocation.getLatitude())));
            pLocation.setLongitude(Double.parseDouble(df.format(pLocation.getLongitude())));
            
        }
        return pLocation;
    }
    
    public final User getUser() {
        return iUser;
    }
    

    public final void setUser(User pUser) {
        iUser = pUser;
    }

    /**
     * 注销：清除当前用户的登录信息，城市等保留
     */
    public final void resetUser() {
        // Logs the user out by clearing the identity, message count and login fields, while the
        // city fields stay as they are. iUser must not be null.
        iUser.userID = 0L;
        iUser.nickname = "";
        iUser.handNo = "";
        iUser.msgs = 0;
        iUser.loginType = 0;
        iUser.loginName = "";
    }

    /**
     * 网络是否可用
     */
    public static boolean isAvailable() {
        // Reads the platform's active network through the application context and reports true
        // only when one exists and is connected.
        NetworkInfo active = ((ConnectivityManager) CrashApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return active != null && active.isConnected();
    }

    
    /**
     * 取消播放声音的通知
     */
    public final void cancelPlayingNotification() {
        // Needs a registered current activity to reach the notification service.
        final String ns = Context.NOTIFICATION_SERVICE;
        final NotificationManager nm = (NotificationManager) getCurrentActivity()
                .getSystemService(ns);
        nm.cancel(PLAYING_NOTIFY_ID);
    }
    
  //用于计算图片的缩放比例
    public static int computeSampleSize(BitmapFactory.Options options, int pMaxLength) {
        // Picks a decode subsample factor so that width times height divided by the factor squared
        // fits within pMaxLength pixels. A pMaxLength of -1 means no limit and gives 1.
        final double w = options.outWidth;
        final double h = options.outHeight;
        // For example, a 4000 by 3000 image with a budget of 1,000,000 pixels gives 12,000,000 /
        // 1,000,000 = 12, whose square root ceils to 4.
        int sampleSize = pMaxLength == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h
                / pMaxLength));
        
        if (128 >= sampleSize && pMaxLength == -1) {
            sampleSize = 1;
        }

        // Factors up to 8 round up to the next power of two, so 3 becomes 4. Larger factors round
        // up to a multiple of 8, so 10 becomes (10 + 7) / 8 * 8 = 16.
        if (sampleSize > 8) {
            sampleSize = (sampleSize + 7) / 8 * 8;
        } else {
            int u = 1;
            while (u < sampleSize) {
                u <<= 1;
            }
            sampleSize = u;
        }
        return sampleSize;
    }
    
    /**
     * Deletes the file if it exists. When it is missing and the flag is set, a toast asks the user
     * to pick an image file.
     */
    public static void deleteImageFile(String pFilePath, boolean pAlertToastIfNotExist) {
        File dest = new File(pFilePath);
        if (dest.exists()) {
            dest.delete();
        } else if (pAlertToastIfNotExist) {
            showToast("请选择图片文件！");
        }
    }
    
    /**
     * Returns true only when the XOR-decoded text has the form id-cheat-check and check equals (id
     * + cheat) + (id + cheat) % 100.
     */
    public static boolean checkSignedCode(String pCipherText) {
        boolean r = false;
        try {
            char[] valid = pCipherText.toCharArray();
            char[] keys = barcodeKey.toCharArray();

            StringBuilder chSignCodeKey = new StringBuilder();
            int i = 0, iValidLen = valid.length;
            // the key is repeated over the whole input
            while (i < iValidLen) {
                // The key restarts from its first character each time it runs out, and the inner
                // break stops partway through the key at the end of the input.
                for (char element : keys) {
                    if (i == iValidLen) {
                        break;
                    }
                    // 异或运算
                    chSignCodeKey.append((char) (valid[i++] ^ element));
                }
            }
            String codeKey = chSignCodeKey.toString();
            // The decoded text is trimmed before splitting, and exactly three dash-separated parts
            // are required.
            String[] arrayCodeKey = codeKey.trim().split("-");
            if (arrayCodeKey.length != 3)
                return r;
            // For example, the decoded text 123-45-236 passes, because 123 + 45 = 168 and 168 +
            // 168 % 100 = 168 + 68 = 236.
            int id = Integer.parseInt(arrayCodeKey[0]);
            int cheat = Integer.parseInt(arrayCodeKey[1]);
            // (id+cheat)为总校验码，扰乱校验数
            if (Integer.parseInt(arrayCodeKey[2]) == (id + cheat)
                    + (id + cheat) % 100) {
                r = true;
            }
        } catch (Exception e) {
            // Any failure leaves the result false. That includes a null input or a part that is
            // not an integer, and empty input also fails the three-part test above.
            e.printStackTrace();
        }
        return r;
    }
    
    /**
     * Parses text such as 2020-01-31 08:05:00 in the device's default time zone. Text that does
     * not parse returns 0.
     */
    public static long parseDateToMillis(String pDateStr) {
        long r = 0;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            r = df.parse(pDateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return r;
    }
    
    /**
     * Formats to exactly two decimals, so 12.5 becomes 12.50, using the default locale's symbols.
     * Any formatting exception returns an empty string.
     */
    public static String formatPrice(Double pPrice) {
        String r = "";
        try {
            DecimalFormat df = new DecimalFormat("0.00");
            r = df.format(pPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }
    
    /**
     * Divides by 100.0 before formatting, so 1999 cents becomes 19.99 and 5 cents becomes 0.05.
     */
    public final static String formatCentsAsPrice(int pCents) {
        Double v = pCents / 100.0;
        return formatPrice(v);
    }
    
    /**
     * Whole amounts drop the decimals: 1500 gives 15, 1550 gives 15.5 and 1999 gives 19.99.
     */
    public final static String formatCents(int pCents) {
        if (pCents % 100 == 0) {
            return Integer.toString(pCents / 100);
        } else {
            return Double.toString(pCents / 100.0);
        }
    }
    
    /**
     * Sends a login request and returns the parsed User. Any failure, such as fewer than three
     * params, a non-numeric type, or a network or parse error, returns null.
     */
    public final User requestLogin(String... pParams) {
        User r = null;
        try {
            final int cityID = iUser.cityID;
            final String did = DUID;
            // -1 marks a missing location fix, and the lng and lat properties are then left out of
            // the request.
            final double lng = LocationHolder.lastLocation == null ? -1 : LocationHolder.lastLocation.getLongitude();
            final double lat = LocationHolder.lastLocation == null ? -1 : LocationHolder.lastLocation.getLatitude();
            // Expected params are handNo at 0, nickname at 1, which may be null or empty and is
            // then left out, and the login type as an integer string at 2.
            final int type = Integer.valueOf(pParams[2]);
            final String did1 = pParams[0];
            final String nickName = pParams[1];
            final JsonObject jo = new JsonObject();
        
            jo.addProperty("cityID", cityID);
            jo.addProperty("DUID", did);
            if (lng != -1) {
                jo.addProperty("lng", lng);
            }
            if (lat != -1) {
                jo.addProperty("lat", lat);
            }
            jo.addProperty("type", type);
            jo.addProperty("handNo", did1);
            if (nickName != null && nickName.length() != 0) {
                jo.addProperty("nickname", nickName);
            }
            // A network call made on the calling thread, whose result is parsed directly into a
            // User.
            String json = ApiConnector.request("U.S1.3", jo.toString());
            r = JsonHelper.json2Bean(json, User.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }
    
    /**
     * Applies a successful server response to the shared user, saves it, handles any pending
     * screen that was waiting for the login and finishes the current screen. A missing user or any
     * code other than 1 shows an error toast instead.
     */
    public final void onLoginSuccess(User pUser, Bundle pBundle, int pLoginType, String pNickName) {
        if (pUser != null && pUser.code == 1) {
            iUser.userID = pUser.userID;
            iUser.nickname = pUser.nickname;
            iUser.handNo = pUser.handNo;
            // isWap 1 clears the city and isWap 0 takes the server's city. Any other value keeps
            // the current cityID, even though the name and coordinates below are still
            // overwritten.
            if (1 == pUser.isWap) {
                iUser.cityID = 0;
            } else if (pUser.isWap == 0) {
                iUser.cityID = pUser.cityID;
            }
            iUser.cityName = pUser.cityName;
            iUser.cityLng = pUser.cityLng;
            iUser.cityLat = pUser.cityLat;
            iUser.msgs = pUser.msgs;
            // Only non-visitor logins close a registered login home screen.
            if (2 != pLoginType) { // 当前登陆不是游客登陆
                Activity activity = AppNavigator.INSTANCE.iAllActi
                        .get(AppNavigator.ACTIVITY_IDX_LOGIN_HOME);
                if (activity != null) {
                    activity.finish();
                }
            }
            // Type 2 keeps the given name as a visitor and type 0 clears it. Every other value is
            // stored as type 1 with the given name.
            if (2 == pLoginType) {
                iUser.loginType = 2;
                iUser.loginName = pNickName;
            } else if (pLoginType == 0) {
                iUser.loginType = 0;
                iUser.loginName = "";
            } else {
                iUser.loginType = 1;
                iUser.loginName = pNickName;
            }
            com.garrorix.zkxlib.db.LocalDatabase.saveUser(getCurrentActivity(), iUser);
           
            // The web index goes through openLoginRedirectUrl and the bundle's web_url. Every
            // other index is started directly. In both cases pBundle must not be null.
            if (-1 != LOGIN_GO_ACTIVITY) {
                if (AppNavigator.ACTIVITY_IDX_WEBACTIVITY == LOGIN_GO_ACTIVITY) {
                    openLoginRedirectUrl(pBundle.getString("web_url"));
                } else {
                    int index = LOGIN_GO_ACTIVITY;
                    Activity currentActivity = getCurrentActivity();
                    Intent intent = new Intent();
                    intent.setClassName(currentActivity.getPackageName(),
                            iActiNameList.get(index));
                    intent.putExtras(pBundle);
                    // CLEAR_TOP removes screens that sit above an existing instance of the target.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    currentActivity.startActivityForResult(intent, 0);
                }
                // Resetting here makes the pending screen apply to one login only.
                LOGIN_GO_ACTIVITY = -1;
            }
           
            // Finishes the screen that handled the login, after any pending screen has been
            // started from it.
            getCurrentActivity().finish();
        } else {
            if (pUser == null || pUser.msg == null || pUser.msg.length() == 0) {
                showToast("登录失败");
            } else {
                // The server message is passed as an argument, so a % sign inside it is not read
                // as a format specifier.
                showToast("%s", pUser.msg);
            }
        }
    }
    public static void doNothing() {
        
    }

    /**
     * Opens the URL in the app's own web screen. Null URLs or URLs shorter than 7 characters are
     * ignored.
     */
    private void openLoginRedirectUrl(String pUrl) {
        if (pUrl != null && pUrl.length() >= 7) {
            Bundle b = new Bundle();
            // For example, a URL ending in ?u=#ZQ# with handNo H1 ends in ?u=H1&__f=ZheQ. A URL
            // without the placeholder is passed on unchanged.
            if (pUrl.contains("#ZQ#")) {
                pUrl = pUrl.replace("#ZQ#", iUser.handNo);
                if (pUrl.contains("?")) {
                    pUrl += "&__f=ZheQ";
                } else {
                    pUrl += "?__f=ZheQ";
                }
            }
            b.putString("web_url", pUrl);
            startActivityByIndex(AppNavigator.ACTIVITY_IDX_WEBACTIVITY, b);
        }
    }
    
    /**
     * Applies the same placeholder and marker rule as openLoginRedirectUrl, then hands the URL to
     * whichever app handles it outside this one.
     */
    public final void openExternalUrl(String pUrl) {
        if (pUrl != null && pUrl.length() >= 7) {
            
            if (pUrl.contains("#ZQ#")) {
                pUrl = pUrl.replace("#ZQ#", iUser.handNo);
                
                if (pUrl.contains("?")) {
                    pUrl += "&__f=ZheQ";
                } else {
                    pUrl += "?__f=ZheQ";
                }
            }
            Uri uri = Uri.parse(pUrl);
            // An implicit view intent, so the platform chooses the app that opens the URI.
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            getCurrentActivity().startActivity(it);
        }
    }
    
    /**
     * Routes a link or ad tap by actionType. userId carries whatever id the chosen target needs,
     * such as a merchant, brand, pack or play id, and webUrl can also carry plain text or a search
     * keyword.
     */
    public final void handleLinkAction(int userId, int actionType, int adType, String merName, String webUrl) {
        // With no logged-in user, the tap is dropped while any of the three login screens is
        // registered.
        if (iUser.userID == 0) {
            final List<Activity> ls = AppNavigator.INSTANCE.iAllActi;
            if (ls.get(ACTIVITY_IDX_LOGIN_HOME) != null || ls.get(ACTIVITY_IDX_LOGIN_SELECT) != null
                    || ls.get(ACTIVITY_IDX_LOGIN_OTHER) != null) {
                
                return;
            }
        }
        // Types that no branch matches do nothing, and type 21 has an empty branch.
        if (actionType == 4) { // 商家
            openMerchantWeb(userId);
        } else if (actionType == 5) { // 品牌
            // adType 0 opens the branch list, 99 opens the brand card list and any other value
            // opens the brand info page.
            if (adType == 0) {// 优惠券
                openBrandPage(false, userId, merName); // 默认优惠券页
            } else if (99 == adType) {
                openBrandCardList(userId, merName); // 从我的优惠内部 ， 品牌的VIP详情
            } else {
                openBrandPage(true, userId, merName); // VIP入口
            }
        } else if (actionType == 22) { // 团购活动
            openGrouponWeb(userId);
        } else if (actionType == 6) { // 优惠券
            // pFromAct 0 makes the URL carry tno with this quoted empty value, and FOOTER_SHOW2
            // sets the bottom bar.
            openDiscountCouponWeb(userId, 0, "''", FOOTER_SHOW2);
        } else if (actionType == 21) {
           
        } else if (actionType == 11) {
            Bundle b = new Bundle();
            b.putString("text", webUrl);
            startActivityByIndex(ACTIVITY_IDX_TEXT, b);
        } else if (actionType == 8) { // 圈子话题
            Bundle b = new Bundle();
            b.putInt("packID", userId);
            startActivityByIndex(ACTIVITY_IDX_TOPICACTIVITY, b);
        } else if (actionType == 14) { // 登录外链
            openLoginRedirectUrl(webUrl);
        } else if (actionType == 9) { // 外链
            openExternalUrl(webUrl);
        } else if (actionType == 10) { // 搜索关键词
            Bundle b = new Bundle();
            b.putString("key", webUrl);
            startActivityByIndex(ACTIVITY_IDX_SEARCH_RESULT, b);
        } else if (actionType == 20) {
            startActivityByIndex(ACTIVITY_IDX_TICKET_PACK, null);
        } else if (actionType == 25) { // 抽奖 活动
            Bundle b = new Bundle();
            b.putInt("bundle_palyID", userId);
            startActivityByIndex(ACTIVITY_IDX_GRAB, b);
        } else if (actionType == 26) {
            Bundle b = new Bundle();
            b.putInt("merID", userId);
            startActivityByIndex(ACTIVITY_IDX_MENU_WATER, b);    
        }else if (actionType == 27) { // 优惠券列表
            Bundle b = new Bundle();
            b.putInt("merID", userId);
            b.putString("merName",merName);
            b.putBoolean("showBar", true);
            startActivityByIndex(ACTIVITY_IDX_MER_CARD_LIST, b);    
        }else if (actionType == 28) { // VIP卡
            openBrandCardList(userId, merName);
        }else if (actionType == 29) { // 团购券
            Bundle b = new Bundle();
            b.putString("title", "团购券");
            startActivityByIndex(ACTIVITY_IDX_GROUPON, b); 
        }
    }
    /**
     * Builds the merchant page URL from the city, the app key, the last location and the user, and
     * opens it in the mixed web screen. The fragment asks for TOP_SHOW and FOOTER_SHOW bars.
     */
    public final void openMerchantWeb(int pMerID) {
        Bundle b = new Bundle();
        b.putInt("iPos", 8705);
        // With no location fix, lat and lng are sent as the string 0.
        String lat = LocationHolder.lastLocation == null ? "0" : ""
                + LocationHolder.lastLocation.getLatitude();
        String lng = LocationHolder.lastLocation == null ? "0" : ""
                + LocationHolder.lastLocation.getLongitude();
        b.putInt("id", pMerID);
        b.putInt("merID", pMerID);
        b.putString("web_url",
                "http://t.city-deals.example/sj?city=" + iUser.cityID + "&SID=" + Session.appKey
                        + "&CID=202610300&lat=" + lat + "&lng=" + lng + "&uid=" + iUser.userID
                        + "&id=" + pMerID + "#{topbar:1001,title:'',bottombar:2001}");
        Log.e("24city", "mer:" + b.getString("web_url"));
        startActivityByIndex(ACTIVITY_IDX_WEB_MIX, b);
    }

    /**
     * Like openMerchantWeb but for one coupon. It also sends the screen width, and the bottom bar
     * comes from pFooterSetting.
     */
    public final void openDiscountCouponWeb(int pDisCoupId, int pFromAct,
            String pTradeNo, int pFooterSetting) {
        Bundle b = new Bundle();
        b.putInt("iPos", 8706);

        String lat = LocationHolder.lastLocation == null ? "0" : ""
                + LocationHolder.lastLocation.getLatitude();
        String lng = LocationHolder.lastLocation == null ? "0" : ""
                + LocationHolder.lastLocation.getLongitude();

        String url = "http://t.city-deals.example/yhq?city=" + iUser.cityID + "&SID=" + Session.appKey
                + "&CID=202610300&lat=" + lat + "&lng=" + lng + "&uid=" + iUser.userID
                + "&id=" + pDisCoupId;

        // pFromAct 0 sends the trade number as tno, and any other value is sent as did instead.
        if (pFromAct == 0) {
            url += "&tno=" + pTradeNo;
        } else {
            url += "&did=" + pFromAct;
        }
        url += "&w=" + widthPixels;
        url += "#{topbar:" + TOP_SHOW + ",title:'',bottombar:"+ pFooterSetting + "}";

        // The footer setting goes into the fragment's bottombar and into the fromAct extra.
        b.putInt("fromAct", pFooterSetting);
        b.putInt("id", pDisCoupId);
        b.putString("web_url", url);
        Log.i("dealsapp","DiscQuan: "+url);
        
        startActivityByIndex(ACTIVITY_IDX_WEB_MIX, b);
    }

   
    /**
     * Builds the group coupon URL, in which the coupon id goes out as did. pFromAct is used both
     * as the bottom bar setting and as the fromAct extra.
     */
    public final void openGroupDiscountWeb(int pDisCoupId, int pFromAct) {
        Bundle b = new Bundle();
        b.putInt("iPos", 8708);

        String lat = LocationHolder.lastLocation == null ? "0" : ""
                + LocationHolder.lastLocation.getLatitude();
        String lng = LocationHolder.lastLocation == null ? "0" : ""
                + LocationHolder.lastLocation.getLongitude();

        String url = "http://t.city-deals.example/gyhq?city=" + iUser.cityID + "&SID=" + Session.appKey
                + "&CID=202610300&lat=" + lat + "&lng=" + lng + "&uid=" + iUser.userID
                + "&did=" + pDisCoupId;
      
        url += "&w=" + widthPixels;
        url += "#{topbar:"+TOP_SHOW+",title:'',bottombar:"+ pFromAct+ "}";

        b.putInt("fromAct", pFromAct);
        b.putInt("id", pDisCoupId);
        b.putString("web_url", url);
        startActivityByIndex(ACTIVITY_IDX_WEB_MIX, b);
    }
    /**
     * Builds the groupon URL with only a top bar setting and no screen width, and opens it in the
     * mixed web screen.
     */
    public final void openGrouponWeb(int pID) {
        Bundle b = new Bundle();
        b.putInt("iPos", 8707);

        String lat = LocationHolder.lastLocation == null ? "0" : ""
                + LocationHolder.lastLocation.getLatitude();
        String lng = LocationHolder.lastLocation == null ? "0" : ""
                + LocationHolder.lastLocation.getLongitude();

        String url = "http://t.city-deals.example/tg?city=" + iUser.cityID + "&SID=" + Session.appKey
                + "&CID=202610300&lat=" + lat + "&lng=" + lng + "&uid=" + iUser.userID
                + "&id=" + pID;
        url += "#{topbar:"+ TOP_SHOW + ",title:''}";
        b.putInt("id", pID);
        b.putString("web_url", url);
        startActivityByIndex(ACTIVITY_IDX_WEB_MIX, b);
    }

    /**
     * true opens the brand info screen and false opens the branch list screen. Both get the brand
     * id and name.
     */
    private void openBrandPage(boolean pOpenBrandInfo, int iBrandId,
            String pBrandName) {
        Bundle bl = new Bundle();
        bl.putInt("brandID", iBrandId);
        bl.putString("brandName", pBrandName);
        if (pOpenBrandInfo) {
            startActivityByIndex(ACTIVITY_IDX_BRAND_INFO, bl);
        } else {
            startActivityByIndex(ACTIVITY_IDX_BRANCH_LIST, bl);
        }
    }
    /**
     * Opens the same brand info screen as openBrandPage, with isCardList set to 1.
     */
    private void openBrandCardList(int iBrandId ,String pBrandName){
        Bundle bl = new Bundle();
        bl.putInt("brandID", iBrandId);
        bl.putString("brandName", pBrandName);
        bl.putInt("isCardList", 1);
        startActivityByIndex(ACTIVITY_IDX_BRAND_INFO, bl);
    }

    /**
     * Returns the first index of the smallest value, so [5, 2, 7, 2] gives 1. An empty array
     * returns 0.
     */
    public static int indexOfMin(int[] pData) {
        int iIndexOfMin = 0;
        for (int i = 0, iLen = pData.length; i < iLen; i++) {
            if (pData[i] < pData[iIndexOfMin]) {
                iIndexOfMin = i;
            }
        }
        return iIndexOfMin;
    }

    /**
     * Parses the SDK level from the platform's string field. Levels above 8 scroll smoothly, while
     * older ones jump straight to the top.
     */
    public static void scrollListToTop(ListView pList) {
        if (Integer.valueOf(Build.VERSION.SDK) > 8) {
            pList.smoothScrollToPosition(0);
        } else {
            pList.setSelection(0);
        }
    }
    
    /**
     * Copies the chosen city into the shared user, then finishes the Hot screen if any registered
     * activity is a HomeActivity.
     */
    public final void setCity(City pCity) {
        iUser.cityID = pCity.id;
        iUser.cityName = pCity.name;
        iUser.cityLng = pCity.cityLng;
        iUser.cityLat = pCity.cityLat;
        for (Activity element : iAllActi) { // 删除 推荐 标签页
            if (element != null
                    && element.getClass().getName()
                            .equals(iActiNameList.get(ACTIVITY_IDX_HOT))) {
                // Slot 1 is where setCurrentActivity stores any HomeActivity, so this finishes the
                // instance the loop found.
                if (iAllActi.get(ACTIVITY_IDX_HOT) != null) {
                    iAllActi.get(ACTIVITY_IDX_HOT).finish();
                }
            }
        }
    }
    
    public static boolean checkCameraAvailable() {
        return true;
    }
    
    
    /**
     * 刷新未读数
     */
    public final void refreshUnreadCount() {
        // Makes a blocking request for the unread count using the user's id and city.
        long userID=iUser.userID;
        int cityID=iUser.cityID;
        String r = null;
        JsonObject jo = new JsonObject();
        jo.addProperty("userID", userID);
        jo.addProperty("cityID", cityID);
        r = ApiConnector.request("U.L.7", jo.toString());
        UserUnreadCount user = null;
        user = JsonHelper.json2Bean(r, UserUnreadCount.class);
        // A failed or missing response leaves the previous count in place.
        if (user != null && user.code == 1) {
            NO_READ_MES = user.unreceive;
        } 
    }
    
}
