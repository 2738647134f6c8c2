/*
 * Handles the two action buttons of the weekly reminder notification. "PAUSE" dismisses the
 * notification and cancels all work tagged WEEKLY_REMINDER. If a next reminder time is stored, it
 * then enqueues a new 7-day periodic worker whose first run waits until that time plus 21 days.
 * "SETTINGS" opens the weekly reminder screen through a navigation deep link into ActMain.
 * computeRescheduleDelay both reads and rewrites the stored time, so each pause pushes it a
 * further 21 days past the previous stored value.
 */
package com.TelvoNia.Einkaufen5.util.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.Toast

import androidx.navigation.NavDeepLinkBuilder
import androidx.work.Constraints
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.WorkerWeeklyReminder

import java.util.concurrent.TimeUnit

import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime

class BroadcastReceiverWorkerWeeklyReminder : BroadcastReceiver() {

    override fun onReceive(context: Context, _intent: Intent) {

        // Broadcasts without an action are ignored; any action other than the two below falls
        // through the when without effect.
        val action = _intent.action ?: return

        when (action) {
            "PAUSE" -> {
                // Reschedule worker

                // Remove notification
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(1001)

                // Close old menu dialog
                val it = Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                // Collapses the notification shade so the user sees the result of the action
                // button. Android 12 and up refuse this broadcast with a SecurityException.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) context.sendBroadcast(it)

                // Cancel old weekly reminder work
                WorkManager.getInstance(context).cancelAllWorkByTag("WEEKLY_REMINDER")

                // A result of -1 means no next time was stored. The old work is already cancelled
                // at this point and nothing new is enqueued, so the reminder stays off.
                val delay = computeRescheduleDelay(context)
                if (delay != -1L) {
                    val constraints = Constraints.Builder()
                            .build()

                    // The worker first runs after delay seconds and then repeats every 7 days. The
                    // tag lets the next pause find and cancel it.
                    val periodicWorkRequest = PeriodicWorkRequest.Builder(WorkerWeeklyReminder::class.java, 7, TimeUnit.DAYS)
                            .setInitialDelay(delay, TimeUnit.SECONDS)
                            .setConstraints(constraints)
                            .addTag("WEEKLY_REMINDER")
                            .build()

                    WorkManager.getInstance(context).enqueue(periodicWorkRequest)

                    Toast.makeText(context, R.string.notification_weekly_reminder_is_rescheduled, Toast.LENGTH_LONG).show()
                }
            }
            "SETTINGS" -> {
                // Close old menu dialog
                val closeDialogsIntent = Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) context.sendBroadcast(closeDialogsIntent)

                // Go to settings
                val pendingIntent: PendingIntent = NavDeepLinkBuilder(context) // context provided by the broadcast receiver
                        .setGraph(R.navigation.nav_graph)
                        .setDestination(R.id.frg_weekly_reminder)
                        .setComponentName(ActMain::class.java)
                        .createPendingIntent()

                // send throws CanceledException if the PendingIntent can no longer be sent; this
                // is only printed, so the settings screen simply does not open.
                try {
                    pendingIntent.send()
                } catch (e: PendingIntent.CanceledException) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Returns the seconds from now until the stored next reminder time plus 21 days, and saves
     * that new time. For example, a stored Monday 18:00 becomes the Monday three weeks later at
     * 18:00. Returns -1 when no time is stored.
     */
    private fun computeRescheduleDelay(context: Context): Long {

        val strNextReminder = AppPreferences.getInstance(context).getString("weekly_reminder_next_scheduled_time", null)

        if(strNextReminder != null) {
            val currentTime = LocalDateTime.now()
            // The stored string must be in LocalDateTime's ISO form, which is what toString writes
            // below.
            val nextTime = LocalDateTime.parse(strNextReminder).plusDays(21)

            // Save new time for next reminder in case app gets killed
            AppPreferences.getInstance(context).setString("weekly_reminder_next_scheduled_time", nextTime.toString())

            // Measured from the current time, not the stored one, so a stale stored time yields a
            // shorter or even negative delay.
            return Duration.between(currentTime, nextTime).seconds
        }
        return -1
    }
}
