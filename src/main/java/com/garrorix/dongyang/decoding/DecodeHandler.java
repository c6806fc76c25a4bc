package com.garrorix.dongyang.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garrorix.dongyang.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Decodes preview frames on the decode thread and tells the CaptureHandler the result: the Result
 * with the framed picture, or that nothing was found.
 */
final class DecodeHandler extends Handler {

	/**
	 * The what of a frame message; handleMessage reads obj, arg1 and arg2 of every message it
	 * gets.
	 */
	static final int DECODE = 1;

	final CaptureHandler captureHandler;
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();

	/** Null formats or character set leave zxing's defaults: every format, its own guess. */
	DecodeHandler(Looper looper, CaptureHandler captureHandler, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(looper);
		this.captureHandler = captureHandler;
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		if (decodeFormats != null)
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null)
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		multiFormatReader.setHints(hints);
	}

	/** A frame from the camera: obj the YUV bytes, arg1 and arg2 its width and height. */
	@Override
	public void handleMessage(Message message) {
		PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource((byte[]) message.obj, message.arg1, message.arg2);
		Result result;
		try {
			result = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException re) {
			// Nothing found in this frame: only DECODE_FAILED goes out, with no picture and no
			// Result.
			captureHandler.sendEmptyMessage(CaptureHandler.DECODE_FAILED);
			return;
		} finally {
			// Runs in finally, on success and failure alike, so reader state from one frame never
			// carries into the next.
			multiFormatReader.reset();
		}
		Message success = captureHandler.obtainMessage(CaptureHandler.DECODE_SUCCEEDED, result);
		Bundle bundle = new Bundle();
		// The picture is rendered from the same source the reader decoded, at its thumbnail size.
		bundle.putParcelable(CaptureHandler.BARCODE_BITMAP, Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
		success.setData(bundle);
		success.sendToTarget();
	}
}
