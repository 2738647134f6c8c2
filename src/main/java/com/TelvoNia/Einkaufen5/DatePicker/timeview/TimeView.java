/*
 * Declares a contract for views showing a time range: they copy values, expose display text and
 * start/end times, and carry an out-of-bounds flag.
 */
package com.TelvoNia.Einkaufen5.DatePicker.timeview;

import com.TelvoNia.Einkaufen5.DatePicker.TimeObject;

public interface TimeView
{
	public void setVals(TimeView tv);

	public void setVals(TimeObject to);

	public String getTimeText();

	public long getStartTime();

	public long getEndTime();

	public void setOutOfBounds(boolean outOfBounds);

	public boolean isOutOfBounds();
}
