// Stand-in for Umeng's shareable media: an image or a platform's share content.
package com.umeng.socialize.media;

public interface UMediaObject {
}
