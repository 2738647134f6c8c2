/*
 * Screen that lists stored reminders in a grid and creates new ones through a chain of dialogs.
 * The button starts a fresh Reminder; while newReminder is true, the date, time and list pickers
 * follow one another. The final list choice assigns a random free id, saves the reminder and sets
 * a one-shot alarm. selectedReminder is the state all picker callbacks write into, and edits from
 * elsewhere go through updateReminder, rescheduleAlarm, cancelAlarm and deleteReminder. Every
 * database access opens a handle, does one operation and closes it again.
 */
package com.TelvoNia.Einkaufen5.management.activities.reminders;

import android.app.AlarmManager;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.enumValues.PickerType;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.management.activities.reminders.ui.adapter.ReminderAdapter;
import com.TelvoNia.Einkaufen5.management.activities.reminders.model.Reminder;
import com.TelvoNia.Einkaufen5.management.activities.reminders.dialogs.DatePickerFragment;
import com.TelvoNia.Einkaufen5.management.activities.reminders.dialogs.ReminderListFragment;
import com.TelvoNia.Einkaufen5.management.activities.reminders.dialogs.TimePickerFragment;
import com.TelvoNia.Einkaufen5.management.activities.reminders.listeners.ReminderSelectionListener;
import com.TelvoNia.Einkaufen5.management.activities.reminders.services.ServiceReminder;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.DebugLog;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class Reminders extends BaseActivity implements ReminderSelectionListener {

    @BindView(R.id.reminders_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.reminder_grid_view)
    GridView gridView;
    @BindView(R.id.reminder_tvHint)
    TextView tvHint;
    @BindView(R.id.reminder_fab)
    FloatingActionButton mFab;

    /**
     * Extra keys put on the alarm intent for ServiceReminder; the id extra uses the literal "id".
     */
    public static final String OPEN_LIST_EXTRA = "open_list";
    public static final String OPEN_LIST_FK_EXTRA = "open_list_fk";

    private ShoppingDatabase database;
    private ArrayList<Reminder> reminders;
    /**
     * Reminder that the open picker edits; it is set before each picker is shown and read in the
     * picker callbacks.
     */
    private Reminder selectedReminder;
    /**
     * When true, each picker callback opens the next picker and the list choice saves the
     * reminder; when false, the callbacks only change selectedReminder and redraw the grid.
     */
    public boolean newReminder = true;
    private ReminderAdapter adapter;
    private AlarmManager alarmManager;
    private Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyPrimaryTheme(this);
        setContentView(R.layout.activity_reminders);

        // selectedReminder is not restored after recreation and the picker callbacks dereference
        // it, so pickers brought back by the framework are closed first.
        if(savedInstanceState != null) {
            // Dismiss picker dialogs restored with the activity.
            dismissDialogs();
        }

        ButterKnife.bind(this);

        loadReminders();

        setupAdapter();

        updateHint();

        setupToolbar();

        setupFab();

    }

    public void dismissDialogs(){
        for (PickerType value : PickerType.values()) {
            // Picker fragments are shown under the name of their PickerType, which is what this
            // lookup uses.
            Fragment frag = getFragmentManager().findFragmentByTag(value.name());
            if (frag != null) {
                DialogFragment df = (DialogFragment) frag;
                df.dismiss();
            }else{
                DebugLog.logString("Nothing found");
            }
        }
    }

    private void loadReminders() {
        // The handle is closed right after reading; each later database call reopens it through
        // getDatabase.
        database = DatabaseUtils.getDatabase(this,database);
        reminders = database.getReminders();
        database.close();
    }

    private void setupAdapter() {
        adapter = new ReminderAdapter(this, R.id.reminder_row_tv_time, R.layout.row_reminder, reminders);
        gridView.setAdapter(adapter);
    }

    private void updateHint() {
        // Shows the empty-list hint only while there are no reminders; this is called again after
        // each add or delete.
        if(reminders.size() > 0) {
            tvHint.setVisibility(View.GONE);
        }else{
            tvHint.setVisibility(View.VISIBLE);
        }
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.mgmt_reminders));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Turn on back button.
    }

    private void setupFab() {
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the creation chain with an empty Reminder; the date picker is the first
                // step.
                Reminders.this.newReminder = true;
                Reminders.this.selectedReminder = new Reminder();
                showDatePicker(Reminders.this.selectedReminder);
            }
        });
    }

    public void showDatePicker(Reminder reminder) {
        selectedReminder = reminder;
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getFragmentManager(), PickerType.DATEPICKER.name());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity; every item, including home, still goes on to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unlike showListPicker, this first makes r the reminder that the list choice will change.
     */
    public void showListPickerFor(Reminder r) {
        selectedReminder = r;
        DialogFragment newFragment = new ReminderListFragment().newInstance();
        newFragment.show(getFragmentManager(), PickerType.LISTPICKER.name());
    }

    public void updateReminder(Reminder reminder) {
        database = DatabaseUtils.getDatabase(this,database);
        database.updateReminder(reminder);
        database.close();
        logReminder(reminder);
    }

    private void logReminder(Reminder reminder) {
        DebugLog.logString("----------------------------");
        DebugLog.logString("ID: "+ reminder.id);
        DebugLog.logString("List: "+ reminder.listName);
        DebugLog.logString("Year: "+ reminder.year);
        DebugLog.logString("Month: "+ reminder.month);
        DebugLog.logString("Day: "+ reminder.day);
        DebugLog.logString("Hour: "+ reminder.hour);
        DebugLog.logString("Minute: "+ reminder.minute);
        DebugLog.logString("Time: "+ reminder.time);
        DebugLog.logString("Enabled: "+ reminder.enabled);
        DebugLog.logString("Recurring: "+ reminder.recurring);
        DebugLog.logString("FK: "+ reminder.fk);
        DebugLog.logString("----------------------------");
    }

    /**
     * Removes the row from storage and from the shown list, then redraws and re-checks the hint so
     * it returns after the last reminder goes.
     */
    public void deleteReminder(Reminder reminder) {
        database = DatabaseUtils.getDatabase(this,database);
        database.deleteReminder(reminder);
        database.close();
        reminders.remove(reminder);
        refreshList();
        updateHint();
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    public void rescheduleAlarm(Reminder reminder) {
        ensureAlarmManager();
        // recurring 0 sets a one-shot alarm and 1 sets one that repeats every 7 days; any other
        // value sets none, though the snackbar is still shown.
        switch (reminder.recurring){
            case 0:
                alarmManager.set(AlarmManager.RTC, reminder.time, createPendingIntent(reminder));
                break;
            case 1:
                alarmManager.setRepeating(AlarmManager.RTC, reminder.time, AlarmManager.INTERVAL_DAY*7, createPendingIntent(reminder));
                break;
        }
        SnackbarHelper.showShortSnackbar(getString(R.string.reminder_updated),mToolbar);
        logReminder(reminder);
    }

    private void ensureAlarmManager() {
        if(alarmManager == null){
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        }
    }

    /**
     * Request code r.id plus the id in the data URI identify the alarm, and FLAG_CANCEL_CURRENT
     * swaps out any earlier PendingIntent for that id so the new extras are used.
     */
    private PendingIntent createPendingIntent(Reminder r) {
        return PendingIntent.getService(this, r.id, createIntent(r), PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private Intent createIntent(Reminder reminder) {

        Intent i = new Intent(this, ServiceReminder.class);
        i.putExtra(OPEN_LIST_EXTRA,reminder.listName);
        i.putExtra(OPEN_LIST_FK_EXTRA,reminder.fk);
        i.putExtra("id",reminder.id);
        i.setData(Uri.parse("sl_reminder://"+reminder.id));
        return i;
    }

    /**
     * AlarmManager.cancel matches an intent equal to the one scheduled, so rebuilding it from the
     * same id, target class and data URI reaches that alarm.
     */
    public void cancelAlarm(Reminder reminder) {
        ensureAlarmManager();
        alarmManager.cancel(createPendingIntent(reminder));
    }


    @Override
    public void onTimeSelected(TimePicker view, int hours, int minutes) {
        // After a time pick the stored millis are recomputed; a new reminder then moves on to the
        // list picker.
        selectedReminder.setTime(hours,minutes);
        updateDateTime();
        refreshList();
        if(newReminder){
            showListPicker();
        }
    }

    private void updateDateTime() {
        Calendar cal = Calendar.getInstance();
        // Month uses Calendar's 0-based numbering, the same as DatePicker's monthOfYear, so it
        // passes through unchanged. Seconds are zeroed, but set does not clear milliseconds, which
        // keep the value taken from the current clock.
        cal.set(selectedReminder.year, selectedReminder.month, selectedReminder.day, selectedReminder.hour, selectedReminder.minute, 0);
        selectedReminder.setTimeMillis(cal.getTimeInMillis());
    }

    public void showListPicker() {
        DialogFragment newFragment = new ReminderListFragment().newInstance();
        newFragment.show(getFragmentManager(), PickerType.LISTPICKER.name());
    }

    @Override
    public void onDateSelected(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // After a date pick the millis are recomputed; a new reminder then goes on to the time
        // picker.
        selectedReminder.setDate(year, monthOfYear, dayOfMonth);
        updateDateTime();
        refreshList();
        if(newReminder){
            showTimePicker(selectedReminder);
        }
    }

    public void showTimePicker(Reminder reminder) {
        selectedReminder = reminder;
        DialogFragment newFragment = new TimePickerFragment();
        newFragment.show(getFragmentManager(), PickerType.TIMEPICKER.name());
    }

    @Override
    public void onReminderSelected(String shopName, long shopId, String shopUser, String userName) {
        if(AppPreferences.getInstance(this).hasSession()){
            // With a session the list name packs three parts, e.g. shop "Food", user "u1" and name
            // "me" give "FoodDUMMYSDELIMETERu1DUMMYSDELIMETERme"; without one it is the plain shop
            // name.
            String dummy = shopName+ "DUMMYSDELIMETER" + shopUser + "DUMMYSDELIMETER" + userName;
            selectedReminder.listName = dummy;
        }else {
            selectedReminder.listName = shopName;
        }
        selectedReminder.fk = shopId;
        // Only the creation chain saves here; for an existing reminder the new list is set in
        // memory and shown but not written.
        if(newReminder)
            saveNewReminder();

        refreshList();
    }

    public void saveNewReminder() {
        database = DatabaseUtils.getDatabase(this,database);
        // Ids are drawn from 0 to 9999 and redrawn while the database already has one; the loop
        // would not end if all 10000 were taken.
        int id = random.nextInt(10000);
        while(database.reminderExists(id)){
            id = random.nextInt(10000);
        }
        database.close();
        selectedReminder.id = id;
        selectedReminder.enabled = 1;
        // A new reminder starts enabled and non-recurring, matching the one-shot alarm that
        // scheduleNewAlarm sets.
        selectedReminder.recurring = 0;

        reminders.add(selectedReminder);
        refreshList();

        insertReminder(selectedReminder);

        scheduleNewAlarm(selectedReminder);

        updateHint();
    }

    private void insertReminder(Reminder r) {
        database = DatabaseUtils.getDatabase(this,database);
        database.addReminder(r);
        database.close();
        logReminder(r);
    }

    private void scheduleNewAlarm(Reminder reminder) {
        ensureAlarmManager();
        // Always a one-shot alarm at reminder.time, since new reminders are non-recurring.
        alarmManager.set(AlarmManager.RTC, reminder.time, createPendingIntent(reminder));
        SnackbarHelper.showShortSnackbar(getString(R.string.reminder_set),mToolbar);
        logReminder(reminder);

    }
}
