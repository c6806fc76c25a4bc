// Stand-in for Umeng's Sina Weibo single sign-on handler.
package com.umeng.socialize.sso;

public final class SinaSsoHandler extends UMSsoHandler {

	public SinaSsoHandler() {
		super(0x51a);
	}
}
