package com.garrorix.dongyang.camera;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garrorix.dongyang.util.AppNavigator;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The host's part of a scan: it creates the preview surface of a scanner screen and hands the
 * camera the scanner opened one preview frame (NV21) that shows a QR code of text in its middle.
 */
public final class PreviewFrames {

	public static void showQrCode(SurfaceView preview, String text) {
		// The scanner finds no camera to open unless camera 0 is registered.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// The callbacks are copied to an array first, so a callback that changes the holder's list
		// does not upset the loop.
		for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
			callback.surfaceCreated(holder);
		}
		// This reads CameraManager's private field "camera" by name; renaming that field breaks
		// this helper.
		Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 is a w*h luminance plane followed by interleaved chroma at a quarter of the pixels,
		// two bytes each: 640x480 gives 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// Luminance 0xff is white. Chroma 0x80 is neutral, so the frame has no colour.
		Arrays.fill(frame, (byte) 0xff);
		Arrays.fill(frame, size.width * size.height, frame.length, (byte) 0x80);
		// The code is a square of half the shorter edge, centred: 640x480 gives side 240 at left
		// 200, top 120.
		int side = Math.min(size.width, size.height) / 2;
		BitMatrix code;
		try {
			code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		} catch (WriterException e) {
			// An encoding failure fails the test instead of scanning a blank frame.
			throw new AssertionError(e);
		}
		int left = (size.width - side) / 2, top = (size.height - side) / 2;
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				if (code.get(x, y)) {
					// Only the luminance plane is darkened; the chroma stays neutral.
					frame[(top + y) * size.width + left + x] = 0;
				}
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
	}

	/** A merchant's code in the app's signed format (AppNavigator.checkSignedCode). */
	public static String signedCode(int merID) {
		// For 102 the plain text is "102-7-118": 102+7 = 109, and 109 + 109%100 = 118. Each char
		// is XORed with the key, repeated over its length.
		String plain = merID + "-7-" + (merID + 7 + (merID + 7) % 100), key = AppNavigator.barcodeKey;
		StringBuilder code = new StringBuilder();
		for (int k = 0; k < plain.length(); k++) {
			code.append((char) (plain.charAt(k) ^ key.charAt(k % key.length())));
		}
		return code.toString();
	}
}
