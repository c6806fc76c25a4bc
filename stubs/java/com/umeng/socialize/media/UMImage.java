// Stand-in for Umeng's shared image.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public final class UMImage implements UMediaObject {

	public final Bitmap bitmap;

	/**
	 * Unlike Umeng's UMImage, the context is ignored.
	 */
	public UMImage(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
