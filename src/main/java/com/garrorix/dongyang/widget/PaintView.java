/*
 * Records one finger stroke as a Path: a down starts it afresh, every later event extends it with
 * a straight segment, and onDraw strokes it in red. clearPath empties it.
 */
package com.garrorix.dongyang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Transparent layer over the map that draws the stroke the finger traces, until clearPath.
 */
public class PaintView extends View {

	private final Path path = new Path();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		// The width is 4 dp, so the line has the same physical width on any screen density.
		paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	public final void clearPath() {
		path.reset();
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Each new touch drops the previous stroke, so only one stroke shows at a time.
			path.reset();
			path.moveTo(event.getX(), event.getY());
		} else {
			path.lineTo(event.getX(), event.getY());
		}
		invalidate();
		// Returning true keeps the gesture's later events coming here.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawPath(path, paint);
	}
}
