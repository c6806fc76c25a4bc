// Stand-in for Umeng's share service factory.
package com.umeng.socialize.controller;

public final class UMServiceFactory {

	/**
	 * Each call gives a new service here; Umeng keeps one per descriptor.
	 */
	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
