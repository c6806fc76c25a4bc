package com.garrorix.dongyang.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Writes the picked date into the birthday field as year-month-day, the form onCreateDialog reads.
 */
final class DateSetListener implements DatePickerDialog.OnDateSetListener {
	/**
	 * Month and day are not zero-padded, so a month index of 8 writes 9, not 09.
	 */
	final MyInfoActivity activity;
	DateSetListener(MyInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// DatePicker counts months from 0; the field holds them from 1.
		activity.birthdayView.setText(year + "-" + (month + 1) + "-" + day);
	}

}
