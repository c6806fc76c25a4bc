package com.garrorix.dongyang.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that ends its text with an ellipsis where it runs past its lines.
 */
public class EllipsizeText extends TextView {

	public EllipsizeText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set after super, so it overrides any ellipsize attribute given in the layout.
		setEllipsize(TextUtils.TruncateAt.END);
	}
}
