package com.garrorix.dongyang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garrorix.zkxlib.beans.Dish;

/**
 * Photo of one dish in the waterfall menu; it keeps its dish and its place in the columns.
 */
public class FlowView extends ImageView {

	private Dish dish;
	private int columnIndex;
	private int rowIndex;

	public FlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setDish(Dish dish) {
		this.dish = dish;
	}

	/**
	 * Column and row place the photo in the waterfall; the setters only store them.
	 */
	public final void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public final void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}
}
