// Stand-in for Umeng's platform list: the platforms the app signs in and shares with, by their names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Only two platforms are listed here; Umeng's enum lists many more.
	 */
	SINA("新浪微博"), QZONE("QQ空间");

	public final String displayName;

	SHARE_MEDIA(String displayName) {
		this.displayName = displayName;
	}
}
