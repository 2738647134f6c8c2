/*
 * Handles each incoming intent by building a ReminderNotifier from it and raising it. As an
 * IntentService, it processes intents one after another on a worker thread.
 */
package com.TelvoNia.Einkaufen5.management.activities.reminders.services;

import android.app.IntentService;
import android.content.Intent;

import com.TelvoNia.Einkaufen5.management.activities.reminders.notifier.ReminderNotifier;

public class ServiceReminder extends IntentService {

    public ServiceReminder() {
        super("ServiceReminder");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        new ReminderNotifier(intent, this).raise();
    }

}
