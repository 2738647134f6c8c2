/*
 * Background worker that uploads a backup file to Dropbox and records when the next upload is due.
 * doWork restores the access token from the shared Dropbox preferences, or asks Auth for one, and
 * hands it to DropboxClientHolder. It then builds the backup file from the app's document channel
 * and uploads it, overwriting any file with the same name. On success the next-upload time moves
 * forward by seven days. On any failure it wipes the stored Dropbox credentials, cancels the
 * tagged upload work, removes the schedule, posts an error notification and logs the exception.
 */
package com.TelvoNia.Einkaufen5.view.dropbox

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import backup.BackupFileBuilder
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.util.view.SdkVersionChecker
import com.dropbox.core.android.Auth
import com.dropbox.core.v2.files.WriteMode
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.threeten.bp.LocalDateTime
import java.io.FileInputStream

/**Worker that sends the weekly backup to Dropbox. Should be called every 7 days*/
class WorkerWeeklyBackupUploader(private val context: Context, params: WorkerParameters) :
    Worker(context, params) {

    /**
     * This notification is built only on the failure path of doWork, and its texts are the backup
     * error title and description.
     */
    private fun buildEndNotification(context: Context): Notification {
        createNotificationChannel(context)

        val notificationBuilder = NotificationCompat.Builder(
            context,
            "notification-channel-automatic-backup"
        )
            .setSmallIcon(R.drawable.einkaufen2_transparent_img)
            .setColor(Color.WHITE)
            .setAutoCancel(true)
            .setSound(null)
            .setContentTitle(
                context.getString(
                    R.string
                        .notification_automatic_backup_error_title
                )
            )
            .setContentText(
                context.getString(
                    R.string
                        .notification_automatic_backup_error_description
                )
            )
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(
                        context.getString(
                            R.string
                                .notification_automatic_backup_error_description
                        )
                    )
            )

        // The channel is created first because on Oreo and later a notification needs its channel
        // to exist before it is posted.
        return notificationBuilder.build()
    }

    /** Creates notification channel*/
    private fun createNotificationChannel(context: Context) {
        // Es wird nur ausgefuehrt, wenn die Android Version mindestens Oreo ist
        if (SdkVersionChecker.instance.isAtLeast(Build.VERSION_CODES.O)) {
            val name = context.getString(R.string.notification_automatic_backup_channel_name)
            val desc = context.getString(R.string.notification_automatic_backup_channel_description)

            // The id must match the one passed to the notification builder above.
            val channel = NotificationChannel(
                "notification-channel-automatic-backup",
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
            // Calling this again with an existing id does not create a duplicate channel.
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * The upload reads its client from DropboxClientHolder, so the token must be set there before
     * the upload starts.
     */
    private fun applyAccessToken(accessToken: String) {
        DropboxClientHolder.setAccessToken(accessToken)
    }


    /**Advances the stored next upload time by 7 days, or sets it to 7 days from now if none is stored*/
    private fun scheduleNextUpload() {
        val prefs = AppSettings.getInstance(context)
        val stringTime =
            prefs.getString("weekly_backup_upload_next_scheduled_time", null)

        // When a time is stored, it moves seven days and keeps its time of day. When none is
        // stored, the next time becomes seven days from now.
        if (stringTime != null) {
            var date = LocalDateTime.parse(stringTime)

            date = date.plusDays(7)
            prefs
                .setString(
                    "weekly_backup_upload_next_scheduled_time",
                    date.toString()
                )
        } else {
            prefs
                .setString(
                    "weekly_backup_upload_next_scheduled_time",
                    LocalDateTime.now().plusDays(7)
                        .toString()
                )
        }
    }

    /**
     * The token is resolved first and the user id recorded, then the file is built and uploaded.
     * The outcome of the upload alone decides between success and failure.
     */
    override fun doWork(): Result {

        val prefs = context.getSharedPreferences(
            DropboxActivity.PREFS_NAME,
            Context.MODE_PRIVATE
        )

        // Check for Access Token
        var accessToken = prefs.getString(DropboxActivity.KEY_ACCESS_TOKEN, null)

        // If neither the preferences nor Auth supply a token, nothing is applied, and the upload
        // uses whatever client the holder already has.
        if (accessToken == null) {
            accessToken = Auth.getOAuth2Token() //generate Access Token

            if (accessToken != null) {
                // Saving the token here lets later runs restore it from the preferences instead of
                // asking Auth again.
                prefs.edit().putString(DropboxActivity.KEY_ACCESS_TOKEN, accessToken).apply()
                // Der access_token wird hier permament gespeichert.
                applyAccessToken(accessToken)
            }
        } else {
            applyAccessToken(accessToken)
        }
        // Checkt ob die User ID schon gespeichert wurde.
        val uid = Auth.getUid()
        val storedUid = prefs.getString(DropboxActivity.KEY_USER_ID, null)
        // The user id is written only when Auth reports one that differs from the stored id.
        if (uid != null && uid != storedUid) {
            prefs.edit().putString(DropboxActivity.KEY_USER_ID, uid).apply()
        }

        //Build File
        val file = BackupFileBuilder(
            SingletonApp.getInstance().documentChannel,
            context
        ).build()!!
        // Holding the caught exception lets one branch below handle every kind of failure the same
        // way.
        var exception: Exception? = null

        // Upload gets executed.
        try {
            // If the client is null, the safe calls skip the upload and an exception is thrown,
            // which counts as an error below.
            FileInputStream(file).use { inputStream ->
                DropboxClientHolder.client?.files()?.uploadBuilder("/${file.name}")
                    ?.withMode(WriteMode.OVERWRITE)
                    ?.uploadAndFinish(inputStream)
                    ?: throw IllegalStateException("Dropbox client not available")
            }
        } catch (e: Exception) {
            // Any exception counts as a failed upload, including the one thrown when the client is
            // missing.
            exception = e

        }

        // Only a finished upload advances the schedule.
        if (exception == null) { //Upload successfull
            scheduleNextUpload()

            return Result.success()
        } else { //Error occured
            // Remove the stored Dropbox credentials
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // deleteSharedPreferences exists only from API 24 on. Older versions clear the
                // file instead, with commit writing it synchronously.
                context.deleteSharedPreferences(DropboxActivity.PREFS_NAME)
            } else {
                context.getSharedPreferences(
                    DropboxActivity.PREFS_NAME,
                    Context.MODE_PRIVATE
                ).edit().clear().commit()
            }

            // Uses the tag the upload was scheduled under, so periodic uploads stop after a
            // failure.
            WorkManager.getInstance(
                context
            ).cancelAllWorkByTag("WEEKLY_BACKUP_UPLOADER")

            // The schedule is removed together with the credentials and the cancelled work, so no
            // next upload time stays stored after a failure.
            AppSettings.getInstance(context)
                .removePreference("weekly_backup_upload_next_scheduled_time")

            // Build notification
            val notification = buildEndNotification(context)

            // Send notification
            val notificationManager = context
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // The id 1003 keeps this notification separate from the weekly reminder's 1001.
            notificationManager.notify(1003, notification)

            // Log error
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.recordException(exception)
            exception.printStackTrace()

            // Returning failure tells WorkManager not to retry this run.
            return Result.failure()
        }
    }
}
