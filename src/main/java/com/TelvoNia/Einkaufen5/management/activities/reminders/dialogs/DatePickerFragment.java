/*
 * Shows a date picker that starts on today's date and passes the date the user picks to the
 * hosting activity through ReminderSelectionListener. The activity is taken as the listener when
 * the dialog is built, and onDateSet forwards the picked year, month and day to it unchanged.
 */
package com.TelvoNia.Einkaufen5.management.activities.reminders.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.management.activities.reminders.listeners.ReminderSelectionListener;
import com.TelvoNia.Einkaufen5.utils.SamsungDeviceHelper;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Set only in onCreateDialog, so it stays null until the dialog has been built.
     */
    ReminderSelectionListener listener;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero (January is 0), which is what DatePickerDialog expects,
        // so the value is passed through without adjustment.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Throws ClassCastException if the hosting activity does not implement
        // ReminderSelectionListener.
        listener = (ReminderSelectionListener) getActivity();

        // Create a new instance of DatePickerDialog and return it
        return SamsungDeviceHelper.isSamsungLollipop() ? new DatePickerDialog(getActivity(),
                                                                              android.R.style.Theme_Holo_Light_Dialog,
                                                                              this,
                                                                              year,
                                                                              month,
                                                                              day) : new DatePickerDialog(getActivity(),
                                                                                                          R.style.Theme_AppCompat_Light_Dialog,
                                                                                                          this,
                                                                                                          year,
                                                                                                          month,
                                                                                                          day);
    }


    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is still zero-based here, so listeners get 0 for January.
        if (listener != null) {
            listener.onDateSelected(view, year, monthOfYear, dayOfMonth);
        }
    }
}
