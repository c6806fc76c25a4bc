/*
 * Forwards a camera frame to the handler stored in CameraManager, with the preview width and
 * height as arg1 and arg2.
 */
package com.garrorix.dongyang.camera;

import android.hardware.Camera;

/**
 * Hands a preview frame to the handler that asked for it, once.
 */
final class PreviewCallback implements Camera.PreviewCallback {

	final CameraManager cameraManager;

	PreviewCallback(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		if (cameraManager.previewHandler != null) {
			cameraManager.previewHandler.obtainMessage(cameraManager.previewMessage, size.width, size.height, data).sendToTarget();
			// Clearing the handler drops later frames until requestPreviewFrame sets one again.
			cameraManager.previewHandler = null;
		}
	}
}
