/*
 * Background worker that posts the weekly reminder notification and pushes the stored
 * next-reminder time forward by seven days. doWork first updates the stored time and then builds
 * the notification. It makes sure the channel exists before building, then posts under a fixed id.
 * The notification carries three PendingIntents: pause and settings broadcasts to the reminder
 * receiver, and a tap that opens ActMain. The builder and manager are cached in fields, so they
 * are built at most once per worker instance.
 */
package com.TelvoNia.Einkaufen5.view

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.RandomHelper
import com.TelvoNia.Einkaufen5.util.service.BroadcastReceiverWorkerWeeklyReminder
import com.TelvoNia.Einkaufen5.util.view.SdkVersionChecker
import org.threeten.bp.LocalDateTime

/** Worker that displays the weekly reminder. Should be called every 7 days */
class WorkerWeeklyReminder(private val context: Context, params: WorkerParameters) :
    Worker(context, params) {

    /** Notification builder */
    private var notificationBuilder: NotificationCompat.Builder? = null

    /** Notification manager */
    private var notificationManager: NotificationManager? = null

    /**
     * The builder is created only on the first call, so the random description chosen then is
     * reused by every later build from this instance.
     */
    private fun buildNotification(context: Context): Notification {
        if (notificationBuilder == null) {
            // The bounds passed are 0 and the array size, and the index is then used directly into
            // that same array.
            val arrIndex = RandomHelper.randomInRange(
                0,
                context.resources.getStringArray(
                    R.array.array_notification_weekly_reminder_notification_descriptions
                ).size
            )

            val description: String = context.resources.getStringArray(
                R.array.array_notification_weekly_reminder_notification_descriptions
            )[arrIndex]

            // Notifications on Oreo and later are posted to a channel, so it is registered before
            // the builder that names it.
            createNotificationChannel(context)

            val intentSettings = Intent(
                context,
                BroadcastReceiverWorkerWeeklyReminder::class.java
            ).apply {
                action = "SETTINGS"
            }

            // Pause and settings both use request code 0, but their actions differ, so the system
            // keeps them as two separate PendingIntents. FLAG_CANCEL_CURRENT replaces any earlier
            // one with the same action.
            val pISettings: PendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                intentSettings,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val intentPause = Intent(
                context,
                BroadcastReceiverWorkerWeeklyReminder::class.java
            ).apply {
                // The receiver tells the two buttons apart only by this action string.
                action = "PAUSE"
            }

            val pIPause: PendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                intentPause,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // Tapping the notification body opens ActMain.
            val pi = PendingIntent.getActivity(
                context,
                0,
                Intent(context, ActMain::class.java),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // The channel id must match the one created in createNotificationChannel.
            notificationBuilder = NotificationCompat.Builder(
                context,
                "notification-channel-weekly-reminder"
            )
                .setSmallIcon(R.drawable.einkaufen2_transparent_img)
                .setColor(Color.WHITE)
                .setAutoCancel(true)
                .setSound(null)
                .addAction(
                    R.drawable.clock_outline,
                    context.getString(R.string.notification_weekly_reminder_pause),
                    pIPause
                )
                .addAction(
                    R.drawable.settings,
                    context.getString(R.string.settings),
                    pISettings
                )
                .setContentIntent(pi)
                .setContentTitle(context.getString(R.string.notification_weekly_reminder_title))
                .setContentText(description)
                .setStyle(NotificationCompat.BigTextStyle().bigText(description))
        }

        // The non-null assertion holds because the branch above assigns the builder whenever it is
        // still null.
        return notificationBuilder!!.build()
    }

    /** Creates notification channel */
    private fun createNotificationChannel(context: Context) {
        // Es wird nur ausgefuehrt, wenn die Android Version mindestens Oreo ist
        if (SdkVersionChecker.instance.isAtLeast(Build.VERSION_CODES.O)) {
            // These strings are what the user sees for the channel in the system notification
            // settings.
            val name = context.getString(R.string.notification_weekly_reminder_channel_name)
            val desc = context.getString(R.string.notification_weekly_reminder_channel_description)

            // Registering an id that already exists does not create a second channel, so running
            // this on every build is harmless.
            val channel = NotificationChannel(
                "notification-channel-weekly-reminder",
                name,
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                enableLights(false)
                setSound(null, null)
                description = desc
            }

            // Register the channel with the system
            val notificationManager: NotificationManager =
                context.getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
    }

    /** Updates the next scheduled time. next_scheduled_time will be advanced by 7 days */
    private fun updateNextScheduledTime() {
        val prefs = AppPreferences.getInstance(context)

        // If no time has been stored yet, nothing is written and the schedule stays unset.
        val stringTime = prefs.getString("weekly_reminder_next_scheduled_time", null)

        if (stringTime != null) {
            // The stored value is the ISO text written by LocalDateTime.toString, so it parses
            // back without a custom format.
            var localDate = LocalDateTime.parse(stringTime)

            // Only the date moves; a stored time of 08:30 stays 08:30, seven days later.
            localDate = localDate.plusDays(7)

            prefs.setString("weekly_reminder_next_scheduled_time", localDate.toString())
        }
    }

    /**
     * The schedule is advanced before the notification is built. The result is success whenever no
     * exception escapes, so WorkManager never retries this reminder.
     */
    override fun doWork(): Result {
        updateNextScheduledTime()
        val notification = buildNotification(context)

        if (notificationManager == null) {
            notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                    as NotificationManager
        }

        // The fixed id 1001 makes each new reminder replace the previous one instead of stacking.
        notificationManager?.notify(1001, notification)

        return Result.success()
    }

}
