/*
 * Hands each decoded Result and its bitmap, which the shared CaptureHandler scan reports through
 * handleDecode, to ZxingActivity, and makes the base class's quit() callable from outside the
 * package.
 */
package com.garrorix.dongyang.decoding;

import android.graphics.Bitmap;

import com.garrorix.dongyang.activity.ZxingActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * The CaptureHandler of ZxingActivity: the same scan, whose Result goes to ZxingActivity.
 */
public final class ZxingCaptureHandler extends CaptureHandler {

	private final ZxingActivity activity;

	public ZxingCaptureHandler(ZxingActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		// The base gets null as its first argument, so results reach the activity only through the
		// handleDecode override below.
		super(null, decodeFormats, characterSet);
		this.activity = activity;
	}

	@Override
	void handleDecode(Result result, Bitmap barcode) {
		activity.handleDecode(result, barcode);
	}

	public void quitSynchronously() {
		quit();
	}
}
