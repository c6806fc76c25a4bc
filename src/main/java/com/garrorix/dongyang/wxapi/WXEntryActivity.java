package com.garrorix.dongyang.wxapi;

import com.umeng.socialize.view.WXCallbackActivity;

/**
 * 微信回调入口
 * @see com.umeng.socialize.view.WXCallbackActivity
 */
public class WXEntryActivity extends WXCallbackActivity {
}
