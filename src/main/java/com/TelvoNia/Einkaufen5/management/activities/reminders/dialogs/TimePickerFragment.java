/*
 * Shows a time picker that starts at the current hour and minute and forwards the chosen time to
 * the hosting activity through ReminderSelectionListener. The activity is taken as the listener
 * when the dialog is built, and onTimeSet passes hour and minute through unchanged.
 */
package com.TelvoNia.Einkaufen5.management.activities.reminders.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.management.activities.reminders.listeners.ReminderSelectionListener;
import com.TelvoNia.Einkaufen5.utils.SamsungDeviceHelper;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    ReminderSelectionListener listener;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY gives 0 to 23, so 3 PM starts the picker at 15 whatever display format is
        // used.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Throws ClassCastException if the hosting activity does not implement
        // ReminderSelectionListener.
        listener = (ReminderSelectionListener) getActivity();

        // Create a new instance of TimePickerDialog and return it
        return SamsungDeviceHelper.isSamsungLollipop() ? new TimePickerDialog(getActivity(),
                                                                              android.R.style.Theme_Holo_Light_Dialog,
                                                                              this,
                                                                              hour,
                                                                              minute,
                                                                              DateFormat.is24HourFormat(getActivity())) : new TimePickerDialog(
            getActivity(),
            R.style.Theme_AppCompat_Light_Dialog,
            this,
            hour,
            minute,
            DateFormat.is24HourFormat(getActivity()));
    }


    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int min) {
        // hourOfDay arrives in 0 to 23 form even when the picker shows AM/PM.
        if (listener != null) {
            listener.onTimeSelected(view, hourOfDay, min);
        }
    }
}
