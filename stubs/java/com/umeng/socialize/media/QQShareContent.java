// Stand-in for Umeng's QQ share content.
package com.umeng.socialize.media;

public final class QQShareContent extends BaseShareContent {
}
