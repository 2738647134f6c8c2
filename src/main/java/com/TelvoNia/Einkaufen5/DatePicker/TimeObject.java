/*
 * Immutable pairing of a display label with a start time and an end time as longs.
 */
package com.TelvoNia.Einkaufen5.DatePicker;

public class TimeObject {

	public final CharSequence text;
	public final long startTime, endTime;

	public TimeObject(CharSequence text, long startTime, long endTime) {
		this.text = text;
		this.startTime = startTime;
		this.endTime = endTime;
	}
}
