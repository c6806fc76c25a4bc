/*
 * Draws the scan overlay. Each onDraw asks CameraManager for the framing rectangle at this view's
 * size and shades the four strips around it. It then outlines the frame in green or, once
 * drawResultBitmap has set a picture, stretches that picture into it. drawViewfinder clears the
 * picture to go back to live framing.
 */
package com.garrorix.dongyang.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.garrorix.dongyang.camera.CameraManager;

/**
 * Overlay of the camera preview: it shades all but the framing square, which it outlines, and
 * after a scan shows the scanned picture in that square.
 */
public final class ViewfinderView extends View {

	private final Paint paint = new Paint();
	private Bitmap resultBitmap;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		Rect frame = CameraManager.get().getFramingRect(width, height);
		paint.setStyle(Paint.Style.FILL);
		// Only the alpha byte differs: 0x60 while framing, a darker 0xb0 while a result shows.
		paint.setColor(resultBitmap == null ? 0x60000000 : 0xb0000000);
		// Top strip, then the left and right strips between frame.top and frame.bottom, then the
		// bottom strip; together they cover everything outside the frame without overlap.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		if (resultBitmap != null) {
			// A null source rect takes the whole bitmap, scaled to fill the frame.
			canvas.drawBitmap(resultBitmap, null, frame, null);
		} else {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.GREEN);
			canvas.drawRect(frame, paint);
		}
	}

	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	public void drawResultBitmap(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}
}
