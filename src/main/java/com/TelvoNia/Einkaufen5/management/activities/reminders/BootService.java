/*
 * Re-registers reminder alarms from the database when this service is started. It reads all
 * reminders and closes the database. Then, for each enabled reminder still in the future, it sets
 * either a one-shot alarm or one that repeats every week. Each alarm fires a PendingIntent that
 * starts ServiceReminder with the list name and id.
 */
package com.TelvoNia.Einkaufen5.management.activities.reminders;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.management.activities.reminders.model.Reminder;
import com.TelvoNia.Einkaufen5.management.activities.reminders.services.ServiceReminder;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;

import java.util.ArrayList;

public class BootService extends IntentService {

    public BootService(){
        super("BootService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ShoppingDatabase database = DatabaseUtils.getDatabase(BootService.this, null);
        ArrayList<Reminder> reminders = database.getReminders();
        database.close();

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        for(Reminder r: reminders){
            // Reminders in the past, disabled ones and recurring values other than 0 or 1 get no
            // alarm; a weekly reminder whose first time has passed is skipped too.
            if(r.time > System.currentTimeMillis() && r.enabled == 1 && r.recurring == 0) {
                alarmManager.set(AlarmManager.RTC, r.time, createPendingIntent(r));
            }else if(r.time > System.currentTimeMillis() && r.enabled == 1 && r.recurring == 1) {
                // INTERVAL_DAY*7 is 604800000 ms, one week.
                alarmManager.setRepeating(AlarmManager.RTC, r.time, AlarmManager.INTERVAL_DAY*7, createPendingIntent(r));
            }
        }

    }

    private PendingIntent createPendingIntent(Reminder r) {
        // The id in the request code and in the data URI keeps each reminder's PendingIntent
        // distinct, and FLAG_CANCEL_CURRENT replaces any older one for the same id.
        return PendingIntent.getService(this, r.id, createIntent(r), PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private Intent createIntent(Reminder reminder) {

        Intent i = new Intent(BootService.this, ServiceReminder.class);
        i.putExtra("open_list",reminder.listName);
        i.putExtra("id",reminder.id);
        i.setData(Uri.parse("sl_reminder://"+reminder.id));
        return i;
    }
}
