/*
 * Schedules the next weekly reminder as a wake-up alarm from three stored preferences: day of
 * week, hour and minute. If any of them is missing (read as -1), all three are cleared and an
 * analytics event is sent. The work still succeeds in that case, so it is not retried. Otherwise
 * the delay to the next matching time is added to the current clock, and the alarm fires
 * BroadcastReceiverWeeklyReminder. Any error is recorded to Crashlytics and the work is retried.
 */
package com.TelvoNia.Einkaufen5.util.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.TelvoNia.Einkaufen5.util.AlarmTimeCalculator
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Schedules the weekly reminder alarm from the stored preferences.
 */
class SetupWeeklyReminderWorker(
    appCtx: Context,
    params: WorkerParameters
) : CoroutineWorker(appCtx, params) {

    override suspend fun doWork(): Result {
        return try {
            val context = applicationContext
            val pref = AppPreferences.getInstance(context)

            // -1 marks a missing value; for example, a stored hour with no stored minute still
            // counts as missing and clears all three.
            val dayOfWeek = pref.getInt("weekly_reminder_active_alarm_day_of_week", -1)
            val hour = pref.getInt("weekly_reminder_active_alarm_hour", -1)
            val minute = pref.getInt("weekly_reminder_active_alarm_minute", -1)

            // Clear and return
            if (dayOfWeek == -1 || hour == -1 || minute == -1) {
                pref.clearPreference("weekly_reminder_active_alarm_day_of_week")
                pref.clearPreference("weekly_reminder_active_alarm_hour")
                pref.clearPreference("weekly_reminder_active_alarm_minute")
                AnalyticsTracker.getInstance()?.sendEvent(
                    "weekly_reminder_message",
                    "notif_missing_prefs"
                )
                return Result.success()
            }

            val calculatedDelay = AlarmTimeCalculator.getInstance().millisUntilNextDayTime(
                dayOfWeek = dayOfWeek,
                hour = hour,
                minute = minute,
            )

            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // RTC_WAKEUP takes wall-clock time, so the relative delay is turned into an absolute
            // time here. Request code 4 with FLAG_CANCEL_CURRENT replaces any earlier reminder
            // intent, so only one weekly alarm is pending.
            val alarmTimeInMillis = System.currentTimeMillis() + calculatedDelay

            // Schedule new alarm
            alarmManager.setAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                alarmTimeInMillis,
                PendingIntent.getBroadcast(
                    context,
                    4,
                    Intent(context, BroadcastReceiverWeeklyReminder::class.java),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
                )
            )

            Result.success()
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            // Any exception, including a failed cast of the alarm service, ends in retry, so
            // WorkManager runs the work again later.
            Result.retry()
        }
    }
}
