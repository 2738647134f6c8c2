package com.TelvoNia.Einkaufen5.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.view.SdkVersionChecker

/**
 * The notifications of the automatic backup: one while it runs, one when it failed.
 */
class AutomaticBackupNotifications {

    fun buildOngoing(context: Context): Notification {
        createChannel(context)
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.einkaufen2_transparent_img)
            .setOngoing(true)
            .setSound(null)
            .setContentTitle(context.getString(R.string.notif_automatic_backup_title))
            .setContentText(context.getString(R.string.notif_automatic_backup_description))
            .build()
    }

    fun buildError(context: Context): Notification {
        createChannel(context)
        val description = context.getString(R.string.notification_automatic_backup_error_description)
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.einkaufen2_transparent_img)
            .setAutoCancel(true)
            .setSound(null)
            .setContentTitle(context.getString(R.string.notification_automatic_backup_error_title))
            .setContentText(description)
            .setStyle(NotificationCompat.BigTextStyle().bigText(description))
            .build()
    }

    private fun createChannel(context: Context) {
        if (!SdkVersionChecker.isAtLeast(Build.VERSION_CODES.O)) return
        val channel = NotificationChannel(
            CHANNEL_ID,
            context.getString(R.string.notification_automatic_backup_channel_name),
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            enableLights(false)
            setSound(null, null)
            description = context.getString(R.string.notification_automatic_backup_channel_description)
        }
        context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
    }

    companion object {
        private const val CHANNEL_ID = "notification-channel-automatic-backup"
    }
}
