/*
 * Handles the weekly reminder alarm. It reads the saved day, hour and minute, re-arms the next
 * alarm for the same slot, then posts a reminder notification with a random text. Because each
 * alarm is one-shot and targets this receiver again, the reminder repeats only as long as each
 * delivery reschedules. If any of the three preferences is missing, all three are cleared and no
 * alarm is set, which ends the chain. The notification manager field is filled by
 * createNotificationChannel, which buildNotification calls before onReceive checks whether
 * notifications are enabled.
 */
package com.TelvoNia.Einkaufen5.util.service

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.TelvoNia.Einkaufen5.R

import com.TelvoNia.Einkaufen5.util.AlarmTimeCalculator
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.RandomHelper
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.activitiesLandscape.ActLandscapeMain
import com.TelvoNia.Einkaufen5.view.activitiesReversePortrait.ActReversePortraitMain

/**
 * 1) Schedule new alarm
 * 2) Show reminder notification
 *
 */
class BroadcastReceiverWeeklyReminder : BroadcastReceiver() {

    private var notificationBuilder: NotificationCompat.Builder? = null
    private var notificationManager: NotificationManager? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        context?.let {
            val dayOfWeek = AppPreferences.getInstance(it).getInt(
                "weekly_reminder_active_alarm_day_of_week",
                -1,
            )
            val hour = AppPreferences.getInstance(it).getInt(
                "weekly_reminder_active_alarm_hour",
                -1,
            )
            val minute = AppPreferences.getInstance(it).getInt(
                "weekly_reminder_active_alarm_minute",
                -1,
            )

            // -1 is the default for an absent key, so all three values must be stored for the
            // alarm to be rescheduled.
            if (dayOfWeek != -1 && hour != -1 && minute != -1) {
                val delay = AlarmTimeCalculator.getInstance().millisUntilNextDayTime(
                    dayOfWeek = dayOfWeek,
                    hour = hour,
                    minute = minute,
                )

                // Example: a delay of 3 days gives now plus 259,200,000 ms as the wall-clock
                // trigger time.
                val time: Long = System.currentTimeMillis() + delay
                val i = Intent(it, BroadcastReceiverWeeklyReminder::class.java)
                // Request code 4 with FLAG_CANCEL_CURRENT replaces any earlier pending alarm for
                // this receiver. Adding the two distinct bit flags equals combining them with or.
                val alarmIntent = PendingIntent.getBroadcast(
                    it,
                    4,
                    i,
                    PendingIntent.FLAG_CANCEL_CURRENT + PendingIntent.FLAG_IMMUTABLE
                )
                val alarmManager = (it.getSystemService(Context.ALARM_SERVICE)) as AlarmManager
                // RTC_WAKEUP with setAndAllowWhileIdle fires once, even in Doze, which is why
                // every delivery must set the next alarm.
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, alarmIntent)

                // The alarm is set before the notification, so a reminder that arrives with
                // notifications disabled still keeps the schedule running.
                val note: Notification? = buildNotification(it)
                if (note != null) {
                    if (notificationManager == null) {
                        notificationManager = (it.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                    }
                    // Disabled notifications are only logged; the notification is then dropped,
                    // not queued.
                    if (notificationManager?.areNotificationsEnabled() == false) {
                        Analytics.getInstance()?.sendEvent("weekly_reminder_message", "notif_disabled")
                    } else {
                        // The fixed ID 1001 makes each new reminder replace an earlier one that is
                        // still shown.
                        notificationManager?.notify(1001, note)
                        Analytics.getInstance()?.sendEvent("weekly_reminder_message", "notif_shown")
                    }
                }
            } else {
                AppPreferences.getInstance(it).clearPreference("weekly_reminder_active_alarm_day_of_week")
                AppPreferences.getInstance(it).clearPreference("weekly_reminder_active_alarm_hour")
                AppPreferences.getInstance(it).clearPreference("weekly_reminder_active_alarm_minute")
                Analytics.getInstance()?.sendEvent("weekly_reminder_message", "notif_missing_prefs")
            }
        }
    }

    private fun buildNotification(context: Context): Notification? {
        // The random index must fall in 0 until the array size for the lookup on the next line to
        // succeed.
        val randIndex = RandomHelper.randomInRange(
            0,
            context.resources.getStringArray(R.array.array_notification_weekly_reminder_notification_descriptions).size,
        )
        val notificationText = context.resources.getStringArray(R.array.array_notification_weekly_reminder_notification_descriptions)[randIndex]

        createNotificationChannel(context)

        // ActivityOrientationResolver picks the target among the portrait, landscape and
        // reverse-portrait main screens.
        val settingsIntent = Intent(
            context,
            com.TelvoNia.Einkaufen5.util.ActivityOrientationResolver.resolveOrientationActivity(
                context,
                ActMain::class.java,
                ActLandscapeMain::class.java,
                ActReversePortraitMain::class.java,
            ),
        )
        settingsIntent.putExtra("notif-weekly-reminder-click-settings", true)
        // The action keeps this intent distinct from clickIntent. Both use request code 0 and the
        // same class, and extras do not count for PendingIntent matching. Without the action,
        // FLAG_CANCEL_CURRENT on the click intent would cancel the settings action.
        settingsIntent.action = "SETTINGS"
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val pendingIntentSettings = PendingIntent.getActivity(
            context,
            0,
            settingsIntent,
            PendingIntent.FLAG_CANCEL_CURRENT + PendingIntent.FLAG_IMMUTABLE,
        )

        val clickIntent = Intent(
            context,
            com.TelvoNia.Einkaufen5.util.ActivityOrientationResolver.resolveOrientationActivity(
                context,
                ActMain::class.java,
                ActLandscapeMain::class.java,
                ActReversePortraitMain::class.java,
            ),
        )
        clickIntent.putExtra("notif-weekly-reminder-click", true)
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val pendingIntentClick = PendingIntent.getActivity(
            context,
            0,
            clickIntent,
            PendingIntent.FLAG_CANCEL_CURRENT + PendingIntent.FLAG_IMMUTABLE,
        )

        // The channel ID must match the one created in createNotificationChannel. PRIORITY_LOW and
        // the null sound apply on versions without channels, while the channel governs newer ones.
        notificationBuilder = NotificationCompat.Builder(context, "notification-channel-weekly-reminder")
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(ContextCompat.getColor(context, R.color.primary_color))
            .setPriority(Notification.PRIORITY_LOW)
            .setAutoCancel(true)
            .setSound(null)
            .addAction(
                NotificationCompat.Action(
                    null,
                    context.getString(R.string.settings),
                    pendingIntentSettings,
                )
            )
            .setContentIntent(pendingIntentClick)
            .setContentTitle(context.getString(R.string.notification_weekly_reminder_title))
            .setContentText(notificationText)
            .setStyle(NotificationCompat.BigTextStyle().bigText(notificationText))

        notificationBuilder?.setCategory(Notification.CATEGORY_REMINDER)

        return notificationBuilder?.build()
    }

    /**
     * Recreating a channel with an existing ID keeps the user's settings and only updates name and
     * description, so calling this on every reminder does not reset them.
     */
    private fun createNotificationChannel(context: Context) {
        val name = context.getString(R.string.notification_weekly_reminder_channel_name)
        val description = context.getString(R.string.notification_weekly_reminder_channel_description)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel("notification-channel-weekly-reminder", name, importance)
        channel.enableLights(false)
        channel.setSound(null, null)
        channel.description = description
        // Register the channel with the system.
        notificationManager = context.getSystemService(NotificationManager::class.java)
        notificationManager?.createNotificationChannel(channel)
    }

}
