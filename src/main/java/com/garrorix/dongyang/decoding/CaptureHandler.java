package com.garrorix.dongyang.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.garrorix.dongyang.activity.CaptureActivity;
import com.garrorix.dongyang.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * Runs the scan of CaptureActivity on its open camera: it starts the preview and a decode thread,
 * asks the camera for a frame to decode, asks again while a frame holds no code, and gives the
 * first Result to the activity's handleDecode. quit stops it all.
 */
public class CaptureHandler extends Handler {

	static final int DECODE_SUCCEEDED = 1;
	static final int DECODE_FAILED = 2;
	static final String BARCODE_BITMAP = "barcode_bitmap";

	private final CaptureActivity activity;
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final DecodeHandler decodeHandler;
	private boolean decoding;

	public CaptureHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		// The thread is started before getLooper, which returns null for a thread that has not
		// started.
		decodeThread.start();
		decodeHandler = new DecodeHandler(decodeThread.getLooper(), this, decodeFormats, characterSet);
		// Set before the first frame request, so the decoder's replies are not dropped.
		decoding = true;
		CameraManager.get().startPreview();
		CameraManager.get().requestPreviewFrame(decodeHandler, DecodeHandler.DECODE);
	}

	@Override
	public void handleMessage(Message message) {
		// After a success or quit, late messages are ignored.
		if (!decoding)
			return;
		if (message.what == DECODE_SUCCEEDED) {
			// Cleared before handing on, so only the first Result reaches the activity.
			decoding = false;
			handleDecode((Result) message.obj, (Bitmap) message.getData().getParcelable(BARCODE_BITMAP));
		} else {
			// Any other message, such as DECODE_FAILED, asks for a fresh frame.
			CameraManager.get().requestPreviewFrame(decodeHandler, DecodeHandler.DECODE);
		}
	}

	void handleDecode(Result result, Bitmap barcode) {
		activity.handleDecode(result, barcode);
	}

	/** Stops the preview and the decode thread, and drops the results still on their way. */
	public final void quit() {
		decoding = false;
		CameraManager.get().stopPreview();
		decodeThread.quit();
		try {
			// Waits for the decode thread, so no decode is still running when quit returns.
			decodeThread.join();
		} catch (InterruptedException e) {
			// nothing is left to wait for
		}
		// Removed after the join, because the decode thread may have posted results before it
		// stopped.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}
}
