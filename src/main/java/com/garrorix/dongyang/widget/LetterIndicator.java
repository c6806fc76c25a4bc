/*
 * Draws the given letters in equal rows down the view and turns the finger's y into a row index.
 * The listener hears a letter only when that index changes during a gesture. Lifting or cancelling
 * clears the remembered index, so the next touch reports again even on the same letter.
 */
package com.garrorix.dongyang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical strip of index letters. Touching or sliding over it reports each newly touched letter.
 */
public class LetterIndicator extends View {

	public interface OnLetterChangedListener {
		void onLetterChanged(String letter);
	}

	private final String[] letters;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnLetterChangedListener listener;
	/**
	 * -1 means no letter is held, so the first row touched always differs and is reported.
	 */
	private int touched = -1;

	public LetterIndicator(Context context, String[] letters) {
		super(context);
		this.letters = letters;
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		// The size is 12 scaled pixels, so the letters follow the user's font size setting.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public final void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float rowHeight = (float) getHeight() / letters.length;
		// Each letter is centred in its row: the baseline sits (rowHeight + textSize) / 2 below
		// the row top; with 150 px rows and 24 px text, letter 0's baseline is at 87.
		for (int i = 0; i < letters.length; i++)
			canvas.drawText(letters[i], getWidth() / 2f, rowHeight * i + (rowHeight + paint.getTextSize()) / 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The letter under the finger, e.g. y 150 on a 600 px strip of 4 letters is letter 1.
		int index = Math.max(0, Math.min(letters.length - 1, (int) (event.getY() / getHeight() * letters.length)));
		// Up and cancel report nothing; they only clear touched.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			touched = -1;
		} else if (index != touched) {
			touched = index;
			if (listener != null)
				listener.onLetterChanged(letters[index]);
		}
		// Consuming every event keeps the gesture's later moves coming to this view.
		return true;
	}
}
