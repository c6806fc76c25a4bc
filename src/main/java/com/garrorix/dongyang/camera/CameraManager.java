package com.garrorix.dongyang.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The camera of the scanner screens, on android.hardware.Camera: it opens the camera onto the
 * preview surface, starts and stops the preview, and hands one preview frame at a time to the
 * handler that asks for it. The frame the user aims into is the middle square of the view, and
 * the same square of each preview frame is decoded.
 */
public final class CameraManager {

	/**
	 * Created once by init and shared; get returns null before init.
	 */
	private static CameraManager cameraManager;

	private Camera camera;
	private boolean previewing;
	private final Camera.PreviewCallback previewCallback = new PreviewCallback(this);
	Handler previewHandler;
	int previewMessage;

	public static void init(Context context) {
		if (cameraManager == null)
			cameraManager = new CameraManager();
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/**
	 * Opens the camera and shows its preview on the holder's surface.
	 * 
	 * @throws IOException when there is no camera or the surface can't take the preview
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Camera.open takes the first back-facing camera and returns null when there is none.
			camera = Camera.open();
			if (camera == null)
				throw new IOException("no camera");
			// The display is set only on the first open; a later call with another holder keeps
			// the first surface.
			camera.setPreviewDisplay(holder);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			// Release frees the camera for other apps; previewing is reset so startPreview can run
			// after a reopen.
			camera.release();
			camera = null;
			previewing = false;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.stopPreview();
			// The pending handler is cleared, so a frame already requested is not delivered after
			// stopping.
			previewHandler = null;
			previewing = false;
		}
	}

	/**
	 * Sends the next preview frame to the handler as message what: obj the YUV bytes, arg1 and
	 * arg2 the frame's width and height.
	 */
	public void requestPreviewFrame(Handler handler, int what) {
		if (camera != null && previewing) {
			previewHandler = handler;
			previewMessage = what;
			// One shot: each request yields a single frame, so the decoder must ask again for each
			// one.
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/**
	 * The middle square of a width x height area, its side five eighths of the shorter side: for
	 * example 300 x 300 at (170, 90) in 640 x 480.
	 */
	public Rect getFramingRect(int width, int height) {
		// Integer math rounds down, as in 480 * 5 / 8 = 300.
		int side = Math.min(width, height) * 5 / 8;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	/** The framing square of a preview frame, as zxing's luminance source. */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRect(width, height);
		// The final false means the frame is not mirrored horizontally.
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
	}
}
