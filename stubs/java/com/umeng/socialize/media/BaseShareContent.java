// Stand-in for Umeng's per-platform share content: text, link and title.
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {

	public String shareContent, targetUrl, title;

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
