package com.TelvoNia.Einkaufen5.DatePicker.labeler;

/**
 * The step of the time slider: the chosen minute is rounded down to a multiple of MINUTEINTERVAL.
 */
public class TimeLabeler {

	public static final int MINUTEINTERVAL = 15;
}
