// Stand-in for Umeng's Sina Weibo share content.
package com.umeng.socialize.media;

public final class SinaShareContent extends BaseShareContent {
}
