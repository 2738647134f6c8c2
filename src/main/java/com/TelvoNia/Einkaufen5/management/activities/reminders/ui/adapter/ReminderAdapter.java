/*
 * The reminders screen's grid cells: the reminder's date and time, its list, a switch that turns
 * it on and off, a weekly check and a delete button. Taps on the time or the list open the
 * screen's pickers for that reminder; the switch and the weekly check store the change and set or
 * cancel its alarm.
 */
package com.TelvoNia.Einkaufen5.management.activities.reminders.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.management.activities.reminders.Reminders;
import com.TelvoNia.Einkaufen5.management.activities.reminders.model.Reminder;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReminderAdapter extends ArrayAdapter<Reminder> {

    private final Reminders activity;
    private final int layout;

    public ReminderAdapter(Reminders activity, int textViewResourceId, int layout, ArrayList<Reminder> reminders) {
        super(activity, layout, textViewResourceId, reminders);
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(layout, parent, false);
        }
        final Reminder reminder = getItem(position);

        TextView time = (TextView) convertView.findViewById(R.id.reminder_row_tv_time);
        TextView list = (TextView) convertView.findViewById(R.id.reminder_row_tv_list);
        CompoundButton enabled = (CompoundButton) convertView.findViewById(R.id.reminder_row_switch_enabled);
        CheckBox weekly = (CheckBox) convertView.findViewById(R.id.reminder_row_cb_weekly);
        ImageButton delete = (ImageButton) convertView.findViewById(R.id.reminder_row_btn_delete);

        Date date = new Date(reminder.time);
        time.setText(DateFormat.getDateInstance(DateFormat.SHORT).format(date) + " "
                + DateFormat.getTimeInstance(DateFormat.SHORT).format(date));
        list.setText(displayName(reminder.listName));

        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.newReminder = false;
                activity.showDatePicker(reminder);
            }
        });
        list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.newReminder = false;
                activity.showListPickerFor(reminder);
            }
        });

        enabled.setOnCheckedChangeListener(null);
        enabled.setChecked(reminder.enabled == 1);
        enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                reminder.enabled = isChecked ? 1 : 0;
                activity.updateReminder(reminder);
                if (isChecked) activity.rescheduleAlarm(reminder);
                else activity.cancelAlarm(reminder);
            }
        });

        weekly.setOnCheckedChangeListener(null);
        weekly.setChecked(reminder.recurring == 1);
        weekly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                reminder.recurring = isChecked ? 1 : 0;
                activity.updateReminder(reminder);
                if (reminder.enabled == 1) activity.rescheduleAlarm(reminder);
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.cancelAlarm(reminder);
                activity.deleteReminder(reminder);
            }
        });
        return convertView;
    }

    /**
     * With a session the stored name packs list, id and user (see Reminders.onReminderSelected):
     * the list's name is its first part.
     */
    static String displayName(String listName) {
        if (listName == null) return "";
        int i = listName.indexOf("DUMMYSDELIMETER");
        return i < 0 ? listName : listName.substring(0, i);
    }
}
