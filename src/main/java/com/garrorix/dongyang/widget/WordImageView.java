package com.garrorix.dongyang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * Placeholder art for a wordless button: draws its image, then its content description centred on it,
 * so the word shows and hides with the button.
 */
public class WordImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
		// An eighth of the text size: 12 sp at scaled density 2 is 24 px text with a 3 px edge.
		paint.setStrokeWidth(paint.getTextSize() / 8);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence word = getContentDescription();
		if (word != null) { // white, edged in black, reads on light and dark squares
			// Centres the ascent-to-descent box vertically; ascent is negative, so subtracting it
			// moves the baseline down.
			float y = (getHeight() - paint.ascent() - paint.descent()) / 2f;
			// Black stroke first, so the white fill drawn over it covers its inner half.
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.BLACK);
			canvas.drawText(word.toString(), getWidth() / 2f, y, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			canvas.drawText(word.toString(), getWidth() / 2f, y, paint);
		}
	}
}
