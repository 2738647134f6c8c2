package com.TelvoNia.Einkaufen5.DatePicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.TelvoNia.Einkaufen5.R;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Dialog for choosing a date and a time, shown with the given layout: a title, a date picker, a time
 * picker and the buttons OK and Cancel. The title follows each change (setTitle); OK hands the chosen
 * time to the listener, Cancel closes the dialog. The choice stays between minTime and maxTime where
 * they are given.
 */
public class DateSlider extends Dialog {

	public interface OnDateSetListener {
		void onDateSet(DateSlider view, Calendar selectedDate);
	}

	private final int mLayoutID;
	private final OnDateSetListener onDateSetListener;
	private final Calendar mTime;
	private final Calendar minTime;
	private final Calendar maxTime;

	protected TextView mTitleText;

	public DateSlider(Context context, int layoutID, OnDateSetListener l, Calendar initialTime, Calendar minTime,
			Calendar maxTime) {
		super(context);
		this.mLayoutID = layoutID;
		this.onDateSetListener = l;
		this.minTime = minTime;
		this.maxTime = maxTime;
		this.mTime = Calendar.getInstance();
		this.mTime.setTimeInMillis(initialTime.getTimeInMillis());
		begrenzeZeit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(mLayoutID);

		mTitleText = (TextView) findViewById(R.id.dateSliderTitleText);

		DatePicker datePicker = (DatePicker) findViewById(R.id.dateSliderDatePicker);
		if (minTime != null) {
			datePicker.setMinDate(minTime.getTimeInMillis());
		}
		if (maxTime != null) {
			datePicker.setMaxDate(maxTime.getTimeInMillis());
		}
		datePicker.init(mTime.get(Calendar.YEAR), mTime.get(Calendar.MONTH), mTime.get(Calendar.DAY_OF_MONTH),
				new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						mTime.set(year, monthOfYear, dayOfMonth);
						begrenzeZeit();
						setTitle();
					}
				});

		TimePicker timePicker = (TimePicker) findViewById(R.id.dateSliderTimePicker);
		timePicker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(getContext()));
		timePicker.setHour(mTime.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinute(mTime.get(Calendar.MINUTE));
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				mTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
				mTime.set(Calendar.MINUTE, minute);
				begrenzeZeit();
				setTitle();
			}
		});

		Button okButton = (Button) findViewById(R.id.dateSliderOkButton);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onDateSetListener != null) {
					onDateSetListener.onDateSet(DateSlider.this, getTime());
				}
			}
		});

		Button cancelButton = (Button) findViewById(R.id.dateSliderCancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setTitle();
	}

	/**
	 * @return a copy of the chosen time
	 */
	public Calendar getTime() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(mTime.getTimeInMillis());
		return c;
	}

	/**
	 * Shows the chosen time in the title.
	 */
	protected void setTitle() {
		if (mTitleText != null) {
			mTitleText.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
					.format(mTime.getTime()));
		}
	}

	private void begrenzeZeit() {
		if (minTime != null && mTime.before(minTime)) {
			mTime.setTimeInMillis(minTime.getTimeInMillis());
		}
		if (maxTime != null && mTime.after(maxTime)) {
			mTime.setTimeInMillis(maxTime.getTimeInMillis());
		}
	}
}
