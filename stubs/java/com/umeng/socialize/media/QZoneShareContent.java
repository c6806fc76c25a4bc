// Stand-in for Umeng's QZone share content.
package com.umeng.socialize.media;

public final class QZoneShareContent extends BaseShareContent {
}
