// Stand-in for Umeng's WeChat share content.
package com.umeng.socialize.media;

public final class WeiXinShareContent extends BaseShareContent {
}
