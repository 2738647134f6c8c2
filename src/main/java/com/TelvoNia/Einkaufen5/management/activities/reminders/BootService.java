/*
 * Re-registers reminder alarms from the database when this service is started. It reads all
 * reminders and closes the database. Then it sets a one-shot alarm for each enabled one-shot
 * reminder still in the future, and one that repeats every week, from its next due time, for each
 * enabled weekly reminder. Each alarm fires a PendingIntent that starts ServiceReminder with the
 * list name and id.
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
            // One-shot reminders in the past, disabled ones and recurring values other than 0 or 1
            // get no alarm; a weekly reminder whose first time has passed starts at its next week.
            if(r.time > System.currentTimeMillis() && r.enabled == 1 && r.recurring == 0) {
                alarmManager.set(AlarmManager.RTC, r.time, createPendingIntent(r));
            }else if(r.enabled == 1 && r.recurring == 1) {
                // INTERVAL_DAY*7 is 604800000 ms, one week.
                long week = AlarmManager.INTERVAL_DAY*7;
                long now = System.currentTimeMillis();
                long next = r.time;
                if(next <= now) next += ((now - next) / week + 1) * week;
                alarmManager.setRepeating(AlarmManager.RTC, next, week, createPendingIntent(r));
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
