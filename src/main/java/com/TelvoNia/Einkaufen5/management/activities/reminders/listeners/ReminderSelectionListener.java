/*
 * Callbacks through which the reminder date, time and list dialogs report the user's choices back
 * to the activity that hosts them.
 */
package com.TelvoNia.Einkaufen5.management.activities.reminders.listeners;

import android.widget.DatePicker;
import android.widget.TimePicker;

public interface ReminderSelectionListener {
    void onDateSelected(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    void onTimeSelected(TimePicker view, int hourOfDay, int min);
    void onReminderSelected(String name, long shopId, String shopIdCouch, String channelName);
}
