/*
 * Once boot completes, enqueues a one-time SetupWeeklyReminderWorker through WorkManager, since
 * AlarmManager alarms do not survive a reboot; other actions are ignored.
 */
package com.TelvoNia.Einkaufen5.util.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

class MyBootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            val setupAlarmRequest = OneTimeWorkRequest.Builder(SetupWeeklyReminderWorker::class.java).build()
            WorkManager.getInstance(context).enqueue(setupAlarmRequest)
        }
    }
}
