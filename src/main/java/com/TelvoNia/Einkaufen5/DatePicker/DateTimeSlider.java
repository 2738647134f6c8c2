/*
 * Uses the datetimeslider layout for a date slider and shows the chosen date and time in its
 * title. Minutes are rounded down to TimeLabeler.MINUTEINTERVAL, and the stored calendar is
 * snapped to that value with seconds set to zero.
 */
package com.TelvoNia.Einkaufen5.DatePicker;

import android.content.Context;

import com.TelvoNia.Einkaufen5.DatePicker.labeler.TimeLabeler;
import com.TelvoNia.Einkaufen5.R;

import java.util.Calendar;

public class DateTimeSlider extends DateSlider {

	private Calendar calendar;
	private Context context;

	public DateTimeSlider(Context context, OnDateSetListener l, Calendar calendar) {
		this(context, l, calendar, null, null);
		// Only this constructor stores context, which setTitle needs for the title string.
		this.context = context;

	}

	public DateTimeSlider(Context context, OnDateSetListener l, Calendar calendar, Calendar minDate, Calendar maxDate) {

		super(context, R.layout.datetimeslider, l, calendar, minDate, maxDate);

	}

	protected void setTitle() {

		if (mTitleText != null) {
			calendar = 	getTime();

			// Integer division rounds down: if the interval were 15, minute 37 gives 37 / 15 = 2,
			// times 15 = 30.
			int minute = (calendar.get(Calendar.MINUTE) / TimeLabeler.MINUTEINTERVAL) * TimeLabeler.MINUTEINTERVAL;

			String TitelTeil = context.getString(R.string.gewaehlteZeit);

			// Format is day, two-digit month, two-digit year, then 24-hour hour and the rounded
			// minute padded to two digits.
			mTitleText.setText(TitelTeil + String.format("%te/%tm/%ty %tH:%02d", calendar, calendar, calendar, calendar, minute));
			calendar.set(Calendar.MINUTE, minute);
			calendar.set(Calendar.SECOND, 0);

		}

	}

	public Calendar getCalendar() {
		return calendar;
	}

	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}
}
